/*
 * Lists the concrete message classes that MsgMaker.create is allowed to instantiate; any class
 * absent from this array makes create throw IllegalArgumentException. create scans the array
 * linearly by class identity, so the order of entries only affects how soon a class is found, and
 * a duplicate entry does no harm.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdDisLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRecallMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdRemoveMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaStartMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaStopMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdSingArenaWaitMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdUpdateMoneyMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdWelcomeBannerMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdWelcomeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.EvaluationMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.MusicMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.NoticeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.SingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TimeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsNoticeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsWelcomeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;

/**
 * 所有消息的注册类，所有新增的消息类型都必须在这里注册
 */
public class MsgRegister {
    /**
     * Built as a raw Class array because Java cannot create an array of a generic type, which
     * makes this an unchecked assignment. The field is package-private and final, but only the
     * reference is fixed, so code in the package could still replace elements. Each entry needs an
     * accessible no-argument constructor, since create calls newInstance on it, and a new message
     * type must be added here before create can build it.
     */
    static final Class<? extends ChatGroupMsg>[] msgs = new Class[]{
            VoiceMsg.class,
            RedPacketMsg.class,
            MusicMsg.class,
            SingArenaMsg.class,
            ImageMsg.class,
            TextMsg.class,
            GifMsg.class,
            TipsMsg.class,
            TipsWelcomeMsg.class,
            TipsNoticeMsg.class,
            TimeMsg.class,
            NoticeMsg.class,
            GiftMsg.class,
            CmdLikeMsg.class,
            CmdRecallMsg.class,
            CmdRedPacketMsg.class,
            CmdRemoveMsg.class,
            CmdUpdateMoneyMsg.class,
            CmdWelcomeBannerMsg.class,
            CmdWelcomeMsg.class,
            CmdSingArenaWaitMsg.class,
            CmdSingArenaStartMsg.class,
            CmdSingArenaStopMsg.class,
            CmdSingArenaMsg.class,
            EvaluationMsg.class,
            CmdDisLikeMsg.class
    };
}
