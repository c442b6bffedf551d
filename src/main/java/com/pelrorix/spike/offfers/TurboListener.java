package com.pelrorix.spike.offfers;

import com.pelrorix.spike.offfers.Models.Reweerd;

import java.util.List;

public interface TurboListener {
    void onRewarded(List<Reweerd> offers);
}
