/*
 * Parses the course feed into Course objects, replacing parsedData only after every entry has been
 * read.
 */
package com.talredex.Straxis.Course.Parser;

import com.talredex.Straxis.Course.Model.Course;
import com.talredex.Straxis.FeedDownloader.FeedParser;

import org.json.JSONArray;

import java.util.ArrayList;

/** Reads the course feed, a JSON array of {name}. */
public class CourseParser extends FeedParser<Course> {
	@Override
	public void parse(String feed) throws Exception {
		JSONArray a = new JSONArray(feed);
		ArrayList<Course> list = new ArrayList<Course>();
		for (int i = 0; i < a.length(); i++)
			list.add(new Course(a.getJSONObject(i).getString("name")));
		parsedData = list;
	}
}
