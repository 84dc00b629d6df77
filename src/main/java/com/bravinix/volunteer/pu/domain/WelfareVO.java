package com.bravinix.volunteer.pu.domain;

import java.io.Serializable;

/**
 * Serializable description of one welfare item. It holds name, image, code, price, integral cost,
 * total, exchanged and used counts, start and end day, note texts, and Android package and link
 * fields. Most fields have both accessors; area, createTime, status and type can only be set here.
 */
public class WelfareVO implements Serializable {
	/**
	 * Fixed at 1, so serialized items stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * allCounts, exchangeCounts and useCounts are three independent ints. Nothing here keeps
	 * exchanged or used at or below the total, or computes what is left.
	 */
	private int allCounts;
	/**
	 * The package name and the link are plain strings; nothing here validates them.
	 */
	private String androidPackage;
	private String androidUrl;
	private String area;
	private String code;
	private String createTime;
	/**
	 * startDay and endDay are text; no parsing or start-before-end check happens here.
	 */
	private String endDay;
	private int exchangeCounts;
	private int id;
	private String img;
	private int integral;
	private String name;
	/**
	 * A float keeps about seven significant digits, so 19.99f is stored as about 19.9899998.
	 * Format or round the price before showing it.
	 */
	private float price;
	/**
	 * Spelled sepcialDemo, and its accessors use the same spelling.
	 */
	private String sepcialDemo;
	private String startDay;
	private int status;
	private int times;
	private int type;
	/**
	 * Spelled useAndorid, with matching getUseAndorid and setUseAndorid. It is a plain int that
	 * the setter does not check.
	 */
	private int useAndorid;
	private int useCounts;
	private String useDemo;

	public int getAllCounts() {
		return allCounts;
	}

	public void setAllCounts(int allCounts) {
		this.allCounts = allCounts;
	}

	public String getAndroidPackage() {
		return androidPackage;
	}

	public void setAndroidPackage(String androidPackage) {
		this.androidPackage = androidPackage;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public int getExchangeCounts() {
		return exchangeCounts;
	}

	public void setExchangeCounts(int exchangeCounts) {
		this.exchangeCounts = exchangeCounts;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getSepcialDemo() {
		return sepcialDemo;
	}

	public void setSepcialDemo(String sepcialDemo) {
		this.sepcialDemo = sepcialDemo;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUseAndorid() {
		return useAndorid;
	}

	public void setUseAndorid(int useAndorid) {
		this.useAndorid = useAndorid;
	}

	public int getUseCounts() {
		return useCounts;
	}

	public void setUseCounts(int useCounts) {
		this.useCounts = useCounts;
	}

	public String getUseDemo() {
		return useDemo;
	}

	public void setUseDemo(String useDemo) {
		this.useDemo = useDemo;
	}

}
