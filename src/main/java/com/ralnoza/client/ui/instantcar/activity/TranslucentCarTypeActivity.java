/*
 * Shows the car types passed in the "CityCarModelList" extra as a divided vertical list and
 * returns the tapped row's index to the caller. The activity is its own row-click and close-button
 * listener; a row tap sets RESULT_OK with "position" before closing, while the close button
 * finishes without setting any result.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.jryghq.framework.base.YGFAppManager;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.instantcar.RecyclerViewOnItemClickListener;
import com.ralnoza.client.ui.instantcar.adapter.CarTypeAdapter;

import java.util.List;

public class TranslucentCarTypeActivity extends BaseActivity
    implements RecyclerViewOnItemClickListener, View.OnClickListener {

  private RecyclerView mRecyclerView;
  private CarTypeAdapter carTypeAdapter;

  private ImageView iv_close;

  @Override public int setLayout() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    return R.layout.activity_translucent_car_type;
  }

  @Override public void initView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    iv_close = (ImageView) findViewById(R.id.iv_close);
  }

  @Override public void initData() {
    // The extra is read as a raw List and handed to CarTypeAdapter unchanged, so its element type
    // is whatever the caller serialized.
    List list = (List) getIntent().getSerializableExtra("CityCarModelList");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration decoration =
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    Drawable drawable =
        ContextCompat.getDrawable(this, R.drawable.recycler_item_decoration);
    decoration.setDrawable(drawable);
    mRecyclerView.addItemDecoration(decoration);

    carTypeAdapter = new CarTypeAdapter(context, list);
    mRecyclerView.setAdapter(carTypeAdapter);

    carTypeAdapter.setOnItemClickListener(this);
  }

  @Override public void setListener() {
    iv_close.setOnClickListener(this);
  }

  /**
   * The position indexes that same list, so the caller can look up the chosen type in the list it
   * passed.
   */
  @Override public void onItemClick(View view, int position) {
    Intent intent = new Intent();
    intent.putExtra("position", position);
    setResult(Activity.RESULT_OK, intent);
    YGFAppManager.getAppManager().killActivity(this);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_close) {
      // No result is set, so the caller receives Activity.RESULT_CANCELED.
      finish();
    }
  }
}
