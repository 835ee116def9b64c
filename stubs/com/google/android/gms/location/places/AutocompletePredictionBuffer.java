package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

/**
 * Stand-in for Google Play services: the predictions an autocomplete query answered with.
 */
public class AutocompletePredictionBuffer extends DataBuffer<AutocompletePrediction> implements Result {
    private final Status status;

    /**
     * Unlike Play services, this is built over a plain list rather than a DataHolder.
     */
    public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(predictions);
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
