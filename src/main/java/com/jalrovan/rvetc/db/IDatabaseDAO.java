/*
 * Operations for saving, clearing and reading the stored login record.
 */
package com.jalrovan.rvetc.db;

public interface IDatabaseDAO {

	void createdLogin(String name, String password,String uid);

	void deleteLoginInfo();

	String[] getLoginInfo();

}
