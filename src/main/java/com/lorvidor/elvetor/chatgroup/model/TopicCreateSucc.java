/*
 * Holds only a public group_id string that Gson writes straight into the field.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class TopicCreateSucc {
    public String group_id;
}
