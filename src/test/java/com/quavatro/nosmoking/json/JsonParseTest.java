/*
 * Feeds JsonParse hand-written server answers and checks the beans it builds. Login answers become
 * a Register whose nested RecordValue turns numbers into texts with units. Response codes are
 * found under c or C. The article list keeps its order and drops entries it cannot read.
 */
package com.quavatro.nosmoking.json;

import static org.junit.Assert.assertEquals;

import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.bean.School_json;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JsonParseTest {

	private final JsonParse parse = new JsonParse();

	@Test
	public void loginTurnsNumericRecordFieldsIntoTheAppsTexts() {
		Register register = parse.getLogin("{\"c\":200,\"data\":{\"aid\":\"a1\",\"uid\":7,\"info\":{"
				+ "\"uname\":\"li@example.com\",\"nickname\":\"小李\",\"data\":{\"SmokeCountPerDay\":20,"
				+ "\"IsMale\":0,\"PackageCost\":10,\"Smoke\":5,\"StartDate\":1357345800,\"Age\":30}}}}");
		assertEquals("a1", register.getAid());
		assertEquals("7", register.getUid());
		assertEquals("li@example.com", register.getMail());
		assertEquals("小李", register.getNickName());
		RecordValue record = register.getRecordValue();
		assertEquals("20 根", record.getSmokingNum());
		// IsMale 0 maps to 女, and 1, in the next test, maps to 男.
		assertEquals("女", record.getSax());
		assertEquals("10 元/包", record.getSmokingPrice());
		assertEquals("5 年", record.getSmokingAge());
		assertEquals("30 岁", record.getAge());
		// StartDate is in seconds. The expected text formats it ×1000 in the default zone, so the
		// test holds in any zone.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(1357345800000L), record.getDate());
	}

	@Test
	public void loginKeepsTextsThatAlreadyCarryTheirUnit() {
		RecordValue record = parse.getLogin("{\"data\":{\"info\":{\"data\":{\"SmokeCountPerDay\":\"15 根\","
				+ "\"IsMale\":1,\"PackageCost\":\"8 元/包\",\"Smoke\":\"3 年\",\"StartDate\":\"2013年01月05日 08时30分\"}}}}")
				.getRecordValue();
		assertEquals("15 根", record.getSmokingNum());
		assertEquals("男", record.getSax());
		assertEquals("8 元/包", record.getSmokingPrice());
		assertEquals("3 年", record.getSmokingAge());
		assertEquals("2013年01月05日 08时30分", record.getDate());
		// With no Age in the data, the field stays null rather than becoming empty text.
		assertEquals(null, record.getAge());
		// An answer carrying only a code still yields a RecordValue, just an empty one.
		assertEquals(null, parse.getLogin("{\"c\":801}").getRecordValue().getAge());
	}

	@Test
	public void responseCodeIsReadOrLeftEmpty() {
		assertEquals("200", parse.getRespCode("{\"data\":{\"aid\":\"a\"},\"c\":200}"));
		// Upper-case C with a quoted value is read too.
		assertEquals("805", parse.getRespCode("{\"C\":\"805\"}"));
		assertEquals("", parse.getRespCode("{\"data\":1}"));
		// Text that is not JSON gives an empty code, not an exception.
		assertEquals("", parse.getRespCode("<html>"));
	}

	@Test
	public void schoolArticlesAreReadInOrder() {
		ArrayList<School_json> list = parse.getSchoolJson("[{\"Index\":0,\"Title\":\"一\",\"Abstract\":\"\","
				+ "\"ArticleSource\":\"来源\",\"Paragraph\":\"<p>甲</p>\",\"Other\":[1]},{\"Index\":\"1\",\"Title\":\"二\"}]");
		assertEquals(2, list.size());
		assertEquals("0", list.get(0).getIndex());
		assertEquals("一", list.get(0).getTitle());
		assertEquals("", list.get(0).getAbstract());
		assertEquals("来源", list.get(0).getArticleSource());
		assertEquals("<p>甲</p>", list.get(0).getParagraph());
		assertEquals("二", list.get(1).getTitle());

		// An object where the array should be gives an empty list.
		assertEquals(0, parse.getSchoolJson("{\"c\":500}").size());
		list = parse.getSchoolJson("[{\"Title\":\"一\"},{\"Title\":{\"text\":\"二\"}}]");
		// An entry whose Title is an object is dropped, so only 一 remains.
		assertEquals(1, list.size());
		assertEquals("一", list.get(0).getTitle());
	}
}
