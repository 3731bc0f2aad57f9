/*
 * Holds per-app usage data in public mutable fields with no accessors. toString prints only the
 * label and package name joined by a dash and followed by a newline. For example, label "Notes"
 * and package "com.example.notes" give "Notes-com.example.notes\n".
 */
package com.taldalia.game.bean;

public  class AppInfo {
	
	public long rowid;
	
	public int uid = 0;//统计的应用程序UID
	
	public String label = "";//程序的标签
	public String icon_path;//图标地址 
	public String package_name = "";//程序的包名
	public long firstInstallTime = 0;//第一次安装的时间
	public long lastUpdateTime = 0;	//最后更新的时间
	public long traffic;// 总流量
	public int month;   //月份
	public int day;     //日期
	public int xuhao;   //排序号

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append("-");
        sb.append(package_name);
        sb.append("\n");
        return sb.toString();
    }
}
