package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.userdetail.GiftWallAdapter;
import app.userdetail.UserDetailPresenter;

/**
 * The gift wall of the user handed over by AppRouter.openGiftWall(User).
 */
public class GiftWallActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_wall);
        User user = (User) getParam();
        // The presenter only holds the user for the adapter; it sends no request here, so it
        // needs no view.
        UserDetailPresenter presenter = new UserDetailPresenter(null);
        presenter.setUser(user);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.userdetail_gift_wall_of, user.getNickname()));
        GiftWallAdapter adapter = new GiftWallAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.rv_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
