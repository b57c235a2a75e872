package com.talredex.Straxis.Course.Model;

/** An item of the course (reference) list. */
public class Course {
	private final String name;

	public Course(String name) {
		// The name is all a course holds, and CourseList shows it as the row text.
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
