package unnamed;

import java.util.List;

/**
 * The offer server's answer to the offerwall request.
 */
public class OfferResponse {

    public String simpleTabLabel;
    public String extraTabLabel;
    /**
     * 1: the offer list; 2: one promoted offer.
     */
    public int type;
    public String currencyName;
    /**
     * What the user has earned on the wall so far.
     */
    public int amount;
    /**
     * The wall's settings, kept by MainManager.handleOfferwallData.
     */
    public String json;
    public List<Offer> offers;

    public static class Offer {
        public String title;
        public String description;
        public int reward;
        public String url;
        public String packageName;
        /**
         * The tab the offer belongs to: 1 simple, 2 extra.
         */
        public int type;
    }
}
