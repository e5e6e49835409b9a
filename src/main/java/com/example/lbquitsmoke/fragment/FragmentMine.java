/*
 * Shows the signed-in user's profile and opens the related screens. The view is inflated once into
 * rootView. AndroidAnnotations binds the three header views by id and wires each @Click method to
 * the view whose id matches the method name. onResume reloads nickname, grade and photo from
 * SaveUserInfo every time, and btn_logout moves to the login screen only after logout reports
 * success.
 */
package com.example.lbquitsmoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.ApplyContactActivity_;
import com.example.lbquitsmoke.activity.BlackContactListActivity_;
import com.example.lbquitsmoke.activity.LoginActivity_;
import com.example.lbquitsmoke.activity.MineUpdateActivity_;
import com.example.lbquitsmoke.activity.SettingMainActivityNew;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的：头像、昵称、等级，修改资料、我的发布、好友申请、黑名单、设置和退出登录
 */
@EFragment
public class FragmentMine extends BaseFragment {
	@ViewById(R.id.img_photo_id)
	CircularImage img_photo_id;
	@ViewById(R.id.tv_username)
	TextView tv_username;
	@ViewById(R.id.tv_gradeNum)
	TextView tv_gradeNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mine_fragment, container, false);
		}
		return rootView;
	}

	// 每次显示时重新读取，修改资料回来后即是新的昵称和头像
	@Override
	public void onResume() {
		super.onResume();
		// getActivity() supplies the context for these reads, which is available while the
		// fragment is resumed.
		tv_username.setText(SaveUserInfo.getNickName(getActivity()));
		tv_gradeNum.setText(SaveUserInfo.getGrade(getActivity()));
		ImageLoader.getInstance().displayImage(SaveUserInfo.getPhotoImage(getActivity()), img_photo_id);
	}

	@Click
	void rel_mineupate() {
		startActivity(new Intent(getActivity(), MineUpdateActivity_.class));
	}

	@Click
	void rel_mine_topic() {
		startActivity(new Intent(getActivity(), MineTopicFragmentActivity.class));
	}

	@Click
	void rel_contact() {
		startActivity(new Intent(getActivity(), ApplyContactActivity_.class));
	}

	@Click
	void rel_welcome_scroe() {
		startActivity(new Intent(getActivity(), BlackContactListActivity_.class));
	}

	@Click
	void rel_mine_setting() {
		startActivity(new Intent(getActivity(), SettingMainActivityNew.class));
	}

	@Click
	void btn_logout() {
		BLApplication.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread starts the login screen and finishes the host activity on the UI
				// thread, whichever thread reports success; finishing the activity keeps Back from
				// returning to it.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(getActivity(), LoginActivity_.class));
						getActivity().finish();
					}
				});
			}

			// A failed logout leaves the user on this screen with no message.
			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
