/*
 * A callback with no arguments; implementers put their reaction in onNotify.
 */
package cn.miriria.view;

public interface NotifyCallback {
    void onNotify();
}
