package cn.miriria.adapter;

import android.os.Message;
import android.view.View;

import cn.miriria.model.NamedCount;

class MenuClickListener implements View.OnClickListener{

    final MenuAdapter outer;
    final NamedCount item;

    MenuClickListener(MenuAdapter outer,NamedCount item) {
        this.outer = outer;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        int direction = item.getCount();

        Message m = new Message();
        // Sends message what = 2 with the item's count in arg1. The handler passed to MenuAdapter
        // must handle it.
        m.what = 2;
        m.arg1 = item.getCount();
        outer.handler.sendMessage(m);

    }
}
