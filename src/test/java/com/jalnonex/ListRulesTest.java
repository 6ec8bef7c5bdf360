package com.jalnonex;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalnonex.adapter.BlackListAdapter;
import com.jalnonex.data.UserInfoBean.LoginInfoBean.UserBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How the lists' adapter places a page between header and footer and tells the RecyclerView. */
public class ListRulesTest extends AppTestBase {

    /** A first page lands between header and footer; a later one, with a null and a filtered entry, is announced
     *  as inserted where its kept items went. */
    @Test
    public void pagesGoBetweenHeaderAndFooterAndAreAnnouncedAsInserted() {
        BlackListAdapter adapter = new BlackListAdapter(null, null);
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + " " + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + " " + count);
            }
        });
        adapter.setHeaderView(new View(app()));
        adapter.setmFooterView(new View(app()));
        UserBean first = user("1");
        UserBean second = user("2");
        UserBean hidden = user("3");
        adapter.addList(Arrays.asList(first), null, false);
        assertEquals(Arrays.asList(null, first, null), adapter.getmList());
        assertEquals(BlackListAdapter.TYPE_FOOTER, adapter.getItemViewType(2));

        told.clear();
        adapter.addList(Arrays.asList(null, second, hidden), user -> user == hidden, false);
        assertEquals(Arrays.asList(null, first, second, null), adapter.getmList());
        assertEquals(Arrays.asList("inserted 2 1"), told);
    }

    private static UserBean user(String id) {
        return new Gson().fromJson("{\"user_id\":\"" + id + "\"}", UserBean.class);
    }
}
