/*
 * Has no fields; only its type carries meaning to a receiver.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ClearChatDamnuEvent {

}
