/*
 * A vertical tab strip. A subclass fills tabTitles in loadTitles, and init then builds a row of
 * equally wide text buttons above a 5 px row of indicator bars, with tab 0 highlighted. Button
 * clicks go to a TabClickListener created with this view. setCurrentPosition recolours the chosen
 * button and indicator and resets the others. An index means a position in tabTitles, shared by
 * both lists.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * tabview的基类
 */
public class VrTabView extends LinearLayout {

    /**
     * Filled by loadTitles during construction; its size fixes the number of buttons and
     * indicators.
     */
    protected List tabTitles;
    private List tabButtons;
    int currentIndex;
    TabSelectListener tabSelectListener;
    private List tabIndicators;
    private TabClickListener tabClickListener;

    public VrTabView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public VrTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public VrTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        tabClickListener = new TabClickListener(this);
        tabTitles = new ArrayList<>();
        // loadTitles runs from inside the VrTabView constructor, before a subclass's own field
        // initializers, so an override can rely only on state set up here, such as tabTitles.
        loadTitles();
        LinearLayout buttonContainer = new LinearLayout(context);
        // Height 0 with weight 1 gives the button row whatever height is left after the 5 px
        // indicator row.
        LayoutParams buttonContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        tabButtons = new ArrayList<TextView>();
        // One params object is shared by every button and indicator: zero width and weight 1, so
        // each one gets an equal share of the row.
        LayoutParams buttonParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView button = new TextView(context);
            button.setTag(Integer.valueOf(i));
            button.setText((CharSequence) tabTitles.get(i));
            button.setBackgroundResource(R.color.transport);
            button.setTextSize(16);
            button.setTextColor(getResources().getColor(R.color.phone_info_item));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(tabClickListener);
            tabButtons.add(button);
            buttonContainer.addView(button, buttonParams);
        }
        addView(buttonContainer, buttonContainerParams);
        LinearLayout tabIndicatorContainer = new LinearLayout(context);
        LayoutParams tabIndicatorContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        tabIndicatorContainerParams.gravity = Gravity.BOTTOM;
        tabIndicators = new ArrayList<TextView>();
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.color.transport);
            tabIndicators.add(textView);
            tabIndicatorContainer.addView(textView, buttonParams);
        }
        addView(tabIndicatorContainer, tabIndicatorContainerParams);
        ((TextView) tabButtons.get(0)).setTextColor(getResources().getColor(R.color.vr_green_background));
        ((TextView) tabIndicators.get(0)).setBackgroundResource(R.color.vr_green_background);
    }

    /**
     * Empty by default, which gives no tabs; subclasses override it to add titles.
     */
    protected void loadTitles() {
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Highlights the given button, then resets every other one; an index outside the list throws.
     */
    public void setButton(int index) {
        ((TextView) tabButtons.get(index)).setTextColor(getResources().getColor(R.color.vr_green_background));
        for (int i = 0; i < tabButtons.size(); i++) {
            if (i != index)
                ((TextView) tabButtons.get(i)).setTextColor(getResources().getColor(R.color.phone_info_item));
        }
    }

    /**
     * Keeps the button colour and the indicator in step; it does not call tabSelectListener.
     */
    public void setCurrentPosition(int index) {
        setButton(index);
        setIndicator(index);
    }

    /**
     * Highlights the given bar, then clears every other one to the transparent colour.
     */
    public void setIndicator(int index) {
        ((TextView) tabIndicators.get(index)).setBackgroundResource(R.color.vr_green_background);
        for (int i = 0; i < tabIndicators.size(); i++) {
            if (i != index)
                ((TextView) tabIndicators.get(i)).setBackgroundResource(R.color.transport);
        }
    }
}
