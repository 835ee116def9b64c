/*
 * Declares how a notes model is given the RequestChain it reports to.
 */
package com.melnerel.organizer.common.nuovo.model;

public interface NotesModel {
    void setListener(RequestChain mListener);
}
