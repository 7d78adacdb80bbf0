/*
 * Builds one numbered button per route inside a row. Each button reuses the model button's layout
 * params with weight 1, so the parent's weight sum splits the width evenly. The buttons show 1 to
 * n, carry tags 0 to n-1 and start disabled. The returned list keeps that order.
 */
package com.solvero.driver.view;

import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teldenor.yidi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据路线数量创建对应的按钮
 * 
 */
public class HotRouteButton {
	public List<Button> createButton(int route_num, LinearLayout parent,
			Button hotroute_model_button) {
		int index = 1;
		List<Button> list_button = null;
		// Zero routes returns null rather than an empty list and leaves the parent untouched, so
		// callers must check for null.
		if (route_num == 0) {
			return list_button;
		} else {
			parent.setWeightSum(route_num);
			list_button = new ArrayList<Button>();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotroute_model_button
					.getLayoutParams();
			params.weight = 1;
			hotroute_model_button.setLayoutParams(params);
			// With route_num 3, the weight sum is 3 and each of the three buttons takes a third of
			// the row.
			while (index <= route_num) {
				Button temp_button = new Button(parent.getContext());
				temp_button.setLayoutParams(params);
				temp_button.setText(index + "");
				temp_button.setTag(index - 1);
				temp_button.setTextColor(Color.WHITE);
				temp_button.setPadding(5, 5, 5, 5);
				temp_button
						.setBackgroundResource(R.drawable.app_theme_button_background);
				temp_button.setEnabled(false);
				parent.addView(temp_button);
				list_button.add(temp_button);
				index++;
			}
		}
		return list_button;
	}

}
