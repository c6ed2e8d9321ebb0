package com.lorvidor.elvetor.ui.main.tip;

/** Posted when the incentive dialog's share button is tapped. */
public class IncentiveShareEvent {

    public static IncentiveShareEvent create() {
        return new IncentiveShareEvent();
    }
}
