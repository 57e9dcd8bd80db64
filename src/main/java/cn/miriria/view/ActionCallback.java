/*
 * A callback with no arguments and no result; implementers supply onAction.
 */
package cn.miriria.view;

public interface ActionCallback {
    void onAction();
}
