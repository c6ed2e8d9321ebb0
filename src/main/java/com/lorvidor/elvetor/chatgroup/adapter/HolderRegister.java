/*
 * Lists every holder class that HolderManager.init scans for type and layout annotations.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

public class HolderRegister {

    /**
     * A holder not listed here is never mapped, so newHolder returns null for its message type.
     */
    static final Class<? extends ChatViewHolder>[] msgs = new Class[]{
            VoiceHolder.class,
            RedPacketHolder.class,
            ImageHolder.class,
            TextHolder.class,
            GifHolder.class,
            TipsHolder.class,
            TipsWelcomeHolder.class,
            TipsNoticeHolder.class,
            TimeHolder.class,
            NoticeHolder.class,
            GiftHolder.class,
            MusicHolder.class,
            EvaluationHolder.class,
    };
}
