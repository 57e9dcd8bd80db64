/*
 * Mutable pair of a name and an int count, each with a getter and a setter.
 */
package cn.miriria.model;

/**
 * 名称计数对象。
 * 
 */
public class NamedCount {
	private String name;
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
