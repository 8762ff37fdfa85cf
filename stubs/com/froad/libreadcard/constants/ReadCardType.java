// Stand-in for the eID card-reading SDK (not served): the kinds of document the reader reads.
package com.froad.libreadcard.constants;

public enum ReadCardType {
    ID_CARD,
    TRAVEL_CARD
}
