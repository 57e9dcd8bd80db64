/*
 * Callback reporting a SlideSwitchView's new on/off state with a type string.
 */
package cn.miriria.view;

public interface SwitchChangeListener {
    public void onSwitchChanged(SlideSwitchView switchView, boolean isOn, String type);
}
