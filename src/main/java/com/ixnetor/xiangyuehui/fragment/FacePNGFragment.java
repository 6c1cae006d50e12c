/*
 * Builds a ViewPager of face grids, one page per NUM faces from EmojiParser.getFaceNames, and
 * edits the text field of the hosting MessageActivity when a cell is tapped. A tap at position NUM
 * sends a delete key. Any other tap maps to a face index on the current page, and the face's
 * rendered text is inserted at the cursor. The click handler casts its activity, so the fragment
 * only works inside MessageActivity.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.ixnetor.xiangyuehui.Adapter.FacePageSubAdapter;
import com.ixnetor.xiangyuehui.Adapter.FaceGridAdapter;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页: 每页 NUM 个表情, 最后一格为删除键; 点击表情把它插入聊天输入框
 */
public class FacePNGFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final int NUM = 20;

	private ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<View> pages = new ArrayList<View>();
		// Ceiling division: 45 faces with NUM 20 give (45 + 19) / 20 = 3 pages, the last holding 5
		// faces.
		int pageCount = (EmojiParser.getFaceNames().size() + NUM - 1) / NUM;
		for (int i = 0; i < pageCount; i++) {
			GridView grid = new GridView(getActivity());
			grid.setNumColumns(7);
			grid.setAdapter(new FaceGridAdapter(getActivity(), i));
			grid.setOnItemClickListener(this);
			pages.add(grid);
		}
		pager = new ViewPager(getActivity());
		pager.setAdapter(new FacePageSubAdapter(pages));
		return pager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditText et = ((MessageActivity) getActivity()).et;
		// Position NUM is the cell right after the NUM faces of a page.
		if (position == NUM) {
			et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			return;
		}
		// Page index times NUM plus position: page 2, position 3 gives face 43.
		int index = NUM * pager.getCurrentItem() + position;
		// On the last page, cells past the final face fall outside the list and are ignored.
		if (index < EmojiParser.getFaceNames().size()) {
			String face = EmojiParser.getFaceNames().get(index);
			// getSelectionStart returns -1 when there is no cursor; clamping to 0 inserts the face
			// at the start.
			et.getText().insert(Math.max(et.getSelectionStart(), 0), EmojiParser.replaceFaces(face, getActivity()));
		}
	}
}
