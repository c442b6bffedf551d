/*
 * Splits a JSON-like text of flat objects into VL_Offer instances, using string operations rather
 * than a parser, and hands them out first in, first out. An empty list yields a new default
 * VL_Offer; refillList replaces the contents.
 */
package com.veldavex.sdk.videolab;

import java.util.ArrayList;

public class OfferList
{
	private VL_Offer									currentOffer;
	private ArrayList<VL_Offer>	offersArray = new ArrayList<VL_Offer>();
	
	public OfferList(String rs_data)
	{
		this.parse(rs_data);
	}
	
	public OfferList(VL_Offer[] vl_Offers)
	{
		for (int i = 0 ; i < vl_Offers.length ; i++)
		{
			this.offersArray.add(vl_Offers[i]);
		}
	}
	
	private void parse(String rs_data)
	{
		String[] 					la_result;
		String[] 					la_atomic;
		int		 					li_length;
		
		if (rs_data != null)
		{
			rs_data = rs_data.replace("\\", "");
			// [{"a":"1"},{"a":"3"}] becomes {"a":"1"},{"a":"3"}; splitting on { leaves an empty
			// element 0, which is skipped.
			rs_data = rs_data.substring(1, rs_data.length() - 1);
			la_result = rs_data.split("\\{");
					
			li_length = la_result.length;
			for (int i = 1 ; i < li_length - 1 ; i++)
			{
				la_result[i] = la_result[i].substring(0, la_result[i].length() - 2);
			}
			// An empty array has no pieces after element 0, so there is no last piece to trim.
			if (li_length > 1)
			{
				la_result[li_length - 1] = la_result[li_length - 1].substring(0, la_result[li_length - 1].length() - 1);
			}
					
			for (int i = 1 ; i < la_result.length ; i++)
			{
				la_atomic = la_result[i].split(",\"");
				for (int j = 0 ; j < la_atomic.length ; j++)
				{
					// Keeps the text after the first ":, dropping keys; VL_Offer receives the
					// values by position.
					la_atomic[j] = la_atomic[j].split("\"\\:")[1];
				}
				for (int j = 0 ; j < la_atomic.length ; j++)
				{
					la_atomic[j] = la_atomic[j].replace("\"", "");
				}
				this.offersArray.add(new VL_Offer(la_atomic));
			}		
		}
	}
	
	public void empty()
	{
		this.offersArray.clear();
	}
	
	public VL_Offer getOffer()
	{
		if (this.offersArray.isEmpty()) { return new VL_Offer(); }
		else
		{
			currentOffer = this.offersArray.get(0);
			this.offersArray.remove(0);
			return this.currentOffer;
		}
	}
	
	public int getSize()
	{
		return this.offersArray.size();
	}
	
	public void refillList(String ResponseFree)
	{
		this.offersArray.clear();
		this.parse(ResponseFree);
	}
}
