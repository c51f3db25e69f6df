package com.android.jfstulevel;

import android.view.View;

import com.android.jfstulevel.ui.activity.FunctionMainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void startLogsInWithTheCachedAccountAndShowsHome() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        waitFor(() -> home.findViewById(R.id.func_layout_info).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(home.getWindow().getDecorView(), R.id.func_user_name));
        assertEquals(CARD, text(home.getWindow().getDecorView(), R.id.func_user_card));
    }
}
