package com.quavatro.nosmoking.school;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.School_json;

import org.junit.Test;

public class SchoolTest extends AppTest {

	@Test
	public void tabsSwitchTheListAndARowOpensItsArticle() {
		SchoolActivity school = start(SchoolActivity.class);
		ListView list = school.findViewById(R.id.harm_listView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("烟草烟雾里有什么", ((School_json) list.getAdapter().getItem(0)).getTitle());

		school.findViewById(R.id.share_hext).performClick();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		SchoolDetailActivity detail = follow(school, SchoolDetailActivity.class);
		assertEquals("经验分享", text(detail, R.id.headText));
		assertEquals("省下的钱去旅行", text(detail, R.id.school_title));
		assertEquals(View.GONE, detail.findViewById(R.id.school_abstract).getVisibility());
		assertEquals("       一个小目标\n \n       我把每天买烟的钱存起来，半年后用它去了一趟海边。",
				text(detail, R.id.school_content));

		school.findViewById(R.id.skill_hext).performClick();
		list.performItemClick(null, 0, 0);
		detail = follow(school, SchoolDetailActivity.class);
		assertEquals("戒烟技巧", text(detail, R.id.headText));
		assertEquals("戒烟帮编辑部", text(detail, R.id.school_abstract));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.school_abstract).getVisibility());
	}
}
