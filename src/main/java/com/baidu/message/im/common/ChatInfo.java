/*
 * Process-wide static state for the chat that is currently open, plus a permission check built on
 * it. getAuthorityBit picks a bit index from chatCategory and mPainfo, and hasCuidAuthority tests
 * that bit in the CUID authority mask from Utility.
 */
package com.baidu.message.im.common;

import android.content.Context;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.utils.Utility;

public class ChatInfo {
    public static long mPaid;
    public static long mUid;
    public static long mContacter;
    public static long mContacterId;
    public static long mAppid;
    public static String contacterNickname;
    public static String contacterAvatar;
    public static PaInfo mPainfo;
    public static boolean isMediaRole;
    public static int chatVersion;
    public static int chatFlag;
    public static int chatStatusCode;

    public static long groupId;

    public static String groupName;

    /**
     * Defaults to C2C; getAuthorityBit branches on this value.
     */
    public static ChatCategory chatCategory = ChatCategory.C2C;

    public static int chatSubType = -1;

    public static int vip=0;

    public static int mStatus=3;

    public static String displayname;

    /** The signed-in user: the sender of this side's messages, and the avatar of its rows. */
    public static long myUid;
    public static long fromUser;
    public static String myAvatar;

    public enum ChatCategory {
        C2C, GROUP, DUZHAN,
    }

    public static boolean hasCuidAuthority(Context context ) {
        int authorityBit = getAuthorityBit();
        // Example: GROUP gives bit 4, so the mask is 16 and a value of 0b10000 passes. For -1,
        // Java shifts by 31, the mask becomes the sign bit and the AND is zero or negative, so the
        // check fails.
        return (Utility.getCuidAuthority(context) & (1 << authorityBit)) > 0;

    }

    public static boolean isCuidLoggedIn(Context context ) {
        return AccountManager.isCuidLogin(context);
    }

    public static int getAuthorityBit() {
        int authId = -1;
        switch (chatCategory) {
            case C2C:
                authId = 1;
                break;
            case DUZHAN:
                // DUZHAN maps to a bit only when a PaInfo is present with subtype 7; otherwise the
                // result stays -1.
                if (mPainfo == null || mPainfo.getSubtype() != 7) {
                    break;
                }
                switch (mPainfo.getSubsetType()) {
                    case 16:
                        return 6;
                    case 21:
                        return 7;
                    case 0:
                        return 3;
                    default:
                        authId = -1;
                        break;
                }
                break;
            case GROUP:
                authId = 4;
                break;
        }
        return authId;
    }
}
