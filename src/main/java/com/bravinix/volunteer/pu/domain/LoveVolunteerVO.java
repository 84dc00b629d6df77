/*
 * Holds an item with title, content, logo, url and creation time, plus money and times counts and
 * a nested CompanyVO. Title, content, logo, url and creation time are readable; the company, id,
 * money and times are only set.
 */
package com.bravinix.volunteer.pu.domain;

public class LoveVolunteerVO {
	private CompanyVO companyVo;
	private String content;
	private String createTime;
	private int id;
	private String logo;
	private int money;
	private int times;
	private String title;
	private String url;

	/**
	 * The setter keeps the caller's CompanyVO reference rather than a copy, so later changes to
	 * that object show through this one.
	 */
	public void setCompanyVo(CompanyVO companyVo) {
		this.companyVo = companyVo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
