/*
 * Holds one published item's CreateTime, Id, Title and content as plain strings; all start null
 * and the getters return them as stored, with no parsing of CreateTime.
 */
package com.android.jfstulevel.entity;

public class PublicInfo extends BaseEntity {

	private String CreateTime;
	private String Id;
	private String Title;
	private String content;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

}
