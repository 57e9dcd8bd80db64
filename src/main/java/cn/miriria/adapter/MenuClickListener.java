/*
 * On click, sends a message with what set to 2 and arg1 set to the item's count to the adapter's
 * Handler, which processes it on that Handler's thread.
 */
package cn.miriria.adapter;

import android.os.Message;
import android.view.View;

import cn.miriria.model.NamedCount;

class MenuClickListener implements View.OnClickListener{

    final MenuAdapter adapter;
    final NamedCount item;

    MenuClickListener(MenuAdapter adapter,NamedCount item) {
        this.adapter = adapter;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        Message m = new Message();
        m.what = 2;
        m.arg1 = item.getCount();
        adapter.handler.sendMessage(m);

    }
}
