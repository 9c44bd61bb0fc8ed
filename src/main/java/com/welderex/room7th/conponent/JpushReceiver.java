/*
 * Handles JPush broadcasts. It acts on two actions: custom messages and connection-state changes.
 * Each custom message is routed by its content type to one of five handlers. A handler
 * re-broadcasts the message's extra JSON inside the app, but only if the screen on top of
 * ActivityStackManager is of the type that handler expects; otherwise the message is dropped after
 * logging. A connection change only updates the global AppProperties.Net_state flag.
 */
package com.welderex.room7th.conponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fendafen.lib.common.AppProperties;
import com.welderex.room7th.ui.chat.ChatActivity;
import com.welderex.room7th.ui.chat.ChoseDateActivity;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.util.ActivityStackManager;
import com.welderex.room7th.util.XLog;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    public static final String INVITE_REFUSED = "INVITE_REFUSED";
    /**
     * Each of these type constants serves three roles: the JPush content type matched in
     * processCustomMessage, the action of the local broadcast, and the extra key that carries the
     * JSON.
     */
    public static final String JPUSH_INVITE = "JPUSH_INVITE";
    public static final String JPUSH_ANSWER_INVITE = "JPUSH_ANSWER_INVITE";
    public static final String JPUSH_INVITE_ADMIRE = "JPUSH_INVITE_ADMIRE";
    public static final String JPUSH_INVITE_SICKED = "JPUSH_INVITE_SICKED";
    public static final String JPUSH_ANSWER_NOITFY_INVITE = "JPUSH_ANSWER_NOITFY_INVITE";
    private JPushReceiveInterface pushInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Any other action, such as a notification, reaches only the final log branch.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            XLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // If the extra is absent it defaults to false, so a missing flag is recorded as
            // offline.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            XLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            AppProperties.Net_state = connected;
        } else {
            XLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    public void setOnMsgReceiveListener(JPushReceiveInterface _pushInterface) {
        this.pushInterface = _pushInterface;
    }

    /**
     * 当用户的邀请别人操作，收到推送的处理 （逻辑控制，type判断）
     * @param context
     * @param bundle
     */
    private void processCustomMessage(Context context, Bundle bundle) {

        // Despite its name, this variable holds the content type that picks the handler. Each
        // comparison calls equals on the constant, so a null type simply matches no branch and the
        // message is ignored.
        String extra = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
        XLog.e("JPUSH", bundle.getString(JPushInterface.EXTRA_EXTRA) + " /n"
                + "TYPE=" + extra);
        // Types with no branch here fall through silently. For example, an INVITE_REFUSED message
        // is only logged.
        if (JPUSH_INVITE.equals(extra)) {
            //用户 响应 别人的邀请通知
            receiveInvite(context, bundle);
        } else if (JPUSH_ANSWER_INVITE.equals(extra)) {
            //用户 邀请、提问被成功分享，通知接收成功
            receiveSuccess(context, bundle);
        } else if (JPUSH_INVITE_ADMIRE.equals(extra)) {
            //心仪提醒
            receiveHeart(context, bundle);
        } else if (JPUSH_INVITE_SICKED.equals(extra)) {
            //被拒绝提醒
            receiveSick(context, bundle);
        } else if (JPUSH_ANSWER_NOITFY_INVITE.equals(extra)){
            //参加提醒
            canImInvite(context, bundle);
        }
    }

    /**
     * 用户 邀请、提问被成功分享，通知接收成功
     *
     * @param context
     * @param bundle
     */
    private void receiveSuccess(Context context, Bundle bundle) {
        // 用户当前是否是在【对战】的界面
        if (ActivityStackManager.getInstance().getCurrentActivity() instanceof CircleWaveActivity) {
            // JSON that is null or empty is skipped, so receivers never get a blank payload. The
            // same check appears in every handler below.
            String receiveJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (receiveJson != null && receiveJson.length() > 0) {
                Intent it = new Intent(JPUSH_ANSWER_INVITE);
                it.putExtra(JPUSH_ANSWER_INVITE, receiveJson);
                // Limiting the broadcast to this app's package keeps the payload away from
                // receivers in other apps.
                it.setPackage(context.getPackageName());
                // The receiver reads the payload with getStringExtra(JPUSH_ANSWER_INVITE) on an
                // intent whose action is also JPUSH_ANSWER_INVITE.
                context.sendBroadcast(it);
            }
        }
    }


    /**
     * 用户 响应 别人的邀请通知
     *
     * @param context
     * @param bundle
     */
    private void receiveInvite(Context context, Bundle bundle) {
        // 用户当前是否是在【对战】的界面
        if (ActivityStackManager.getInstance().getCurrentActivity() instanceof CircleWaveActivity) {
            // This handler shares the same screen gate as receiveSuccess. A JPUSH_INVITE that
            // arrives on any other screen is lost, not queued.
            String receiveJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (receiveJson != null && receiveJson.length() > 0) {
                // 通知参数邀请被接收
                Intent it = new Intent(JPUSH_INVITE);
                it.putExtra(JPUSH_INVITE, receiveJson);
                it.setPackage(context.getPackageName());
                context.sendBroadcast(it);
            }
        }
    }


    /**
     * 用户回复邀请提示是否可以参加
     *
     * @param context
     * @param bundle
     */
    private void canImInvite(Context context, Bundle bundle) {
        // 用户当前是否是在【对战】的界面
        if (ActivityStackManager.getInstance().getCurrentActivity() instanceof CircleWaveActivity) {
            // This handler also forwards only while CircleWaveActivity is on top.
            String receiveJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (receiveJson != null && receiveJson.length() > 0) {
                // 通知参数邀请被接收
                Intent it = new Intent(JPUSH_ANSWER_NOITFY_INVITE);
                it.putExtra(JPUSH_ANSWER_NOITFY_INVITE, receiveJson);
                it.setPackage(context.getPackageName());
                context.sendBroadcast(it);
            }
        }
    }

    /**
     * 心仪提醒
     *
     * @param context
     * @param bundle
     */
    private void receiveHeart(Context context, Bundle bundle) {
        // 用户当前是否是在【聊天】的界面
        if (ActivityStackManager.getInstance().getCurrentActivity() instanceof ChatActivity
                || ActivityStackManager.getInstance().getCurrentActivity() instanceof ChoseDateActivity) {
            // Either of two screens qualifies here: ChatActivity or ChoseDateActivity.
            String receiveJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (receiveJson != null && receiveJson.length() > 0) {
                // 通知心仪提醒
                Intent it = new Intent(JPUSH_INVITE_ADMIRE);
                it.putExtra(JPUSH_INVITE_ADMIRE, receiveJson);
                it.setPackage(context.getPackageName());
                context.sendBroadcast(it);
            }
        }
    }

    /***
     * 患上病（被拒绝提醒）
     *
     * @param context
     * @param bundle
     */
    private void receiveSick(Context context, Bundle bundle) {
        // 用户当前是否是在【选择约会】的界面
        if (ActivityStackManager.getInstance().getCurrentActivity() instanceof ChoseDateActivity) {
            // Only ChoseDateActivity qualifies, which is narrower than the admire case.
            String receiveJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (receiveJson != null && receiveJson.length() > 0) {
                // 通知好友参数被拒绝
                Intent it = new Intent(JPUSH_INVITE_SICKED);
                it.putExtra(JPUSH_INVITE_SICKED, receiveJson);
                it.setPackage(context.getPackageName());
                context.sendBroadcast(it);
            }
        }
    }

}
