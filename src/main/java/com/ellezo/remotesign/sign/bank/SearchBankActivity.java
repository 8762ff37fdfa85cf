/*
 * Shows a searchable list of banks handed in by the caller and returns the chosen bank's name and
 * code. The full list arrives once as an intent extra and is kept apart from a second list that
 * the adapter shares by reference and that holds only the current matches. Each edit of the search
 * box refilters that shared list in place. A tap on a row reads the same list at the tapped
 * position, sends the result back and closes the screen.
 */
package com.ellezo.remotesign.sign.bank;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.BankListResult.BankInfo;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;

import java.util.ArrayList;

/**
 * @Description:点击查询跳出的银行列表对话框
 */
public class SearchBankActivity extends BaseActivity {

	private EditText mSearchInputEt;
	/**
	 * Starts empty, so no bank shows until the user types; the adapter reads this same list, so
	 * refilling it and notifying is how rows change.
	 */
	private ArrayList<BankInfo> mBankList;
	private SearchBankAdapter mBankNameAdapter;
	private RecyclerView mBankRv;
	/**
	 * Unfiltered banks from the intent extra "search_banklist"; this class only reads it after
	 * initData.
	 */
	private ArrayList<BankInfo> tempList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchbank);
		initView();
		// initData must run before initEvent, because initEvent sets the click listener on the
		// adapter created there.
		initData();
		initEvent();
	}

	private void initView() {
		mBankRv = (RecyclerView) findViewById(R.id.rv_searchbank);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mBankRv.setLayoutManager(layoutManager);

		mSearchInputEt = (EditText) findViewById(R.id.et_searchbank_bankname);
		
	}

	private void initEvent() {
		findViewById(R.id.fl_searchbank_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString().trim();
				doLocalSearch(input);
			}
		};
		mSearchInputEt.addTextChangedListener(watcher);

		mBankNameAdapter.setOnItemClickListener(new OnAdapterClickListener() {

			@Override
			public void onItemClick(int position) {
				sendResult(position);
			}
		});
	}

	private void sendResult(int position) {
		BankInfo bankInfo = mBankList.get(position);
		// A result is set only when both name and code are non-empty; otherwise the screen still
		// closes but no OK result is set.
		if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getAgencyName()) && !TextUtils.isEmpty(bankInfo.getAgencyCode())) {
			Intent intent = new Intent();
			intent.putExtra("search_bankname", bankInfo.getAgencyName());
			intent.putExtra("search_bankcode", bankInfo.getAgencyCode());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private void doLocalSearch(String input) {
		// An empty or all-space query returns at once, so the last matches stay on screen.
		if (!TextUtils.isEmpty(input)) {
			if (!tempList.isEmpty()) {
				mBankList.clear();
				for (BankInfo bankInfo : tempList) {
					// A plain, case-sensitive substring test on the agency name; each match is
					// appended in the original order.
					if (bankInfo.getAgencyName().contains(input)) {
						mBankList.add(bankInfo);
					}
				}
				mBankNameAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initData() {
		mBankList = new ArrayList<>();
		mBankNameAdapter = new SearchBankAdapter(mBankList, this);
		mBankRv.setAdapter(mBankNameAdapter);

		tempList = (ArrayList<BankInfo>) getIntent().getSerializableExtra("search_banklist");
	}
	
}
