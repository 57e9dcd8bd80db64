/*
 * Callback with one parameterless method, invoked when an action happens.
 */
package cn.miriria.vrutils;

public interface OnActionListener {
    public void onAction();
}
