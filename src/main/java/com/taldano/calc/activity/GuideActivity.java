/*
 * Builds a first-run guide screen from the image resources in addImage. Each image is added as a
 * child of a MyGridView, which is then placed into the body area of the activity_guide layout.
 * Tapping the second image opens LoginActivity, stores the "guide" preference as true and closes
 * this screen. The activity also registers itself with the SysApplication instance.
 */
package com.taldano.calc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.taldano.calc.R;
import com.taldano.calc.utils.MyGridView;
import com.taldano.calc.utils.SharePrefUtil;
import com.taldano.calc.utils.SysApplication;

public class GuideActivity extends Activity {// 引导界面
	private MyGridView mgv;
	private LinearLayout body_layout;
	private int[] addImage = { R.drawable.l1, R.drawable.xin3};
	private RadioGroup radioGroup;
	private ImageButton ib_load_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mgv = new MyGridView(GuideActivity.this);
		for (int i = 0; i < addImage.length; i++) {// 添加App引导界面图片
			if (i < 2) {// 前两张加载普通图片
				ImageView image = new ImageView(GuideActivity.this);
				image.setBackgroundResource(addImage[i]);
				if (i == 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View click) {
							Intent intent = new Intent(GuideActivity.this,
									LoginActivity.class);
							startActivity(intent);
							// The flag is saved only on this path, so leaving the guide any other
							// way does not set it.
							SharePrefUtil.saveBoolean(GuideActivity.this,
									"guide", true);
							finish();
						}
					});
				}
				mgv.addView(image);

			} else {// 其余的按布局加载
				View view = View.inflate(GuideActivity.this, addImage[i], null);
				ImageButton button = view.findViewById(R.id.ib_load_main);
				mgv.addView(view);
			}
		}
		setContentView(R.layout.activity_guide);

		SysApplication.getInstance().addActivity(this);
		body_layout = findViewById(R.id.body_layout);
		radioGroup = findViewById(R.id.radioGroup);
		// mgv is built before setContentView and attached only once body_layout can be found in
		// the new layout.
		body_layout.addView(mgv);
	}
}
