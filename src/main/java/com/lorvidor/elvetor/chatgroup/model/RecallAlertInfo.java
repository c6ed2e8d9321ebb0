package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;

/**
 * Set in a room's config when one of the member's messages was recalled: the recalled message's
 * id, for the warning dialog.
 */
public class RecallAlertInfo implements Serializable {

    public String msg_id;
}
