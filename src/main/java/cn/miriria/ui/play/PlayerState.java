/*
 * Static flags shared by the player's listeners and handlers: playState 201 playing, 202 paused;
 * controlsState 601 shown, 602 hidden. As statics, their values outlive any one activity.
 */
package cn.miriria.ui.play;

public class PlayerState {

    /**
     * 播放中
     */
    public static int playState = 201;

    /**
     * handler获取标签名
     */
    public static String handlerTag = "handler";

    /**
     * seekBar状态
     */
    public static int seekBarStatus = 501;

    /**
     * 控制状态
     */
    public static int controlsState = 601;

    /**
     * 是否滑动
     */
    public static boolean userSeeking = true;
}
