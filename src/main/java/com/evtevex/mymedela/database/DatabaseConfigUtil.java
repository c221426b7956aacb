/*
 * Standalone entry point that has ORMLite generate its table config file, ormlite_config.txt, from
 * annotated model classes.
 */
package com.evtevex.mymedela.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws IOException, SQLException {
		writeConfigFile("ormlite_config.txt");
	}

}
