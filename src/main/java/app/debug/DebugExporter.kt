/*
 * Gathers debugging material into shareable files and returns their share URIs. exportAll runs
 * four exporters in turn: SDK debug info as text, the transactions table of chucker.db as JSON,
 * the given log items as text, and a copy of pilgrimsdk.db. The three text exporters all go
 * through writeDebugFile, which gets a shared file from
 * PilgrimDebuggingFileProvider.PilgrimDebugFiles, writes to it, and asks the same provider for its
 * URI. All names from one call carry the same suffix.
 */
package app.debug

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrimsdk.debugging.PilgrimDebuggingFileProvider
import com.ixtaren.pilgrimsdk.debugging.chucker.TransactionDao
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DebugExporter
{
	// Each exporter has its own try block, so a failure is logged and the rest still run. Failed
	// or null exports are left out, so the result holds zero to four URIs. The default suffix is
	// computed on each call.
	fun exportAll(
		context: Context,
		logs: List<DebugLogItem>,
		fileSufix: String = DateTimeUtils.getNowStringInFormat("yyyyMMddHHmmss"),
	): List<Uri>
	{
		var debugInfoUri: Uri? = null
		var debugLogsUri: Uri? = null
		var sdkLogsUri: Uri? = null
		var database: Uri? = null
		try
		{
			debugInfoUri = exportSdkDebugInfo(context, "Pilgrim SDK Debug Info- $fileSufix.txt")
		}
		catch (t: Throwable)
		{
			FsLog.e("Could not generate SDK Debug Logs", t)
		}
		try
		{
			debugLogsUri = exportChuckerDatabase(context, "Chuck SDK Logs - $fileSufix.json")
		}
		catch (t: Throwable)
		{
			FsLog.e("Could not generate SDK ChuckLogs", t)
		}
		try
		{
			sdkLogsUri = exportLogs(context, "Pilgrim SDK Logs - $fileSufix.txt", logs)
		}
		catch (t: Throwable)
		{
			FsLog.e("Could not generate SDK Logs", t)
		}
		try
		{
			database = exportDatabaseFile(context)
		}
		catch (t: Throwable)
		{
			FsLog.e("Couldnt get database file", t)
		}
		return listOfNotNull(debugInfoUri, debugLogsUri, sdkLogsUri, database)
	}

	@JvmStatic
	@Throws(IOException::class)
	fun exportDatabaseFile(context: Context): Uri?
	{
		val fileProvider = PilgrimDebuggingFileProvider.PilgrimDebugFiles
		val file: File = context.getDatabasePath("pilgrimsdk.db").absoluteFile
		// The database is copied under a .txt name rather than shared in place, and the URI points
		// at the copy.
		val sharedFile = fileProvider.copyToShared(context, file, "pilgrimsdk.txt")
		return fileProvider.getShareUri(context, sharedFile)
	}

	@JvmStatic
	@Throws(IOException::class)
	fun exportSdkDebugInfo(context: Context, fileName: String): Uri?
	{
		val debugInfo: String = PilgrimSdk.getDebugInfo()
		return writeDebugFile(context, fileName, debugInfo)
	}

	@JvmStatic
	@Throws(IOException::class)
	fun exportLogs(
		context: Context,
		fileName: String,
		logs: List<DebugLogItem>,
	): Uri?
	{
		// Locale.US keeps the timestamp digits fixed whatever the device locale. Each item writes
		// two lines: its timestamp, read as epoch milliseconds, then item.toString().
		val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
		val logBuilder = StringBuilder()
		for (item in logs)
		{
			logBuilder
				.append(dateFormat.format(Date(item.timestamp)))
				.append('\n')
				.append(item.toString())
				.append('\n')
		}
		return writeDebugFile(context, fileName, logBuilder.toString())
	}

	@Throws(IOException::class)
	fun writeDebugFile(context: Context, fileName: String, data: String): Uri?
	{
		val fileProvider = PilgrimDebuggingFileProvider.PilgrimDebugFiles
		// If the provider finds no shared file for the name, nothing is written and null is
		// returned, which exportAll drops.
		val file = fileProvider.findSharedFile(context, fileName)
		if (file == null)
		{
			return null
		}
		file.writeText(data)
		return fileProvider.getShareUri(context, file)
	}

	@JvmStatic
	@Throws(IOException::class)
	fun exportChuckerDatabase(context: Context, fileName: String): Uri?
	{
		val chuckerDbPath: String = context.getDatabasePath("chucker.db").absolutePath
		val sqLiteDatabase = SQLiteDatabase
			.openDatabase(chuckerDbPath, null, SQLiteDatabase.OPEN_READWRITE)
			?: return null
		// The nested finally blocks close the cursor first and the database last, on both return
		// and exception paths.
		try
		{
			val cursor: Cursor = sqLiteDatabase.query(
				"transactions",
				null,
				null,
				null,
				null,
				null,
				null
			)
				?: return null
			try
			{
				val transactions: MutableList<TransactionDao> = ArrayList()
				// An empty table leaves the list empty, so the file holds the JSON array [].
				if (cursor.moveToFirst())
				{
					while (!cursor.isAfterLast)
					{
						transactions.add(readTransaction(cursor))
						cursor.moveToNext()
					}
				}
				val gson = Gson()
				val json = gson.toJson(transactions)
				return writeDebugFile(context, fileName, json)
			}
			finally
			{
				cursor.close()
			}
		}
		finally
		{
			sqLiteDatabase.close()
		}
	}

	// Columns are read by position 1 to 22, with column 0 skipped, so this depends on the table's
	// column order matching the TransactionDao constructor. The two booleans treat any non-zero
	// integer as true, e.g. 1 gives true and 0 gives false.
	private fun readTransaction(cursor: Cursor): TransactionDao
	{
		return TransactionDao(
			cursor.getLong(1),
			cursor.getLong(2),
			cursor.getLong(3),
			cursor.getString(4),
			cursor.getString(5),
			cursor.getString(6),
			cursor.getString(7),
			cursor.getString(8),
			cursor.getString(9),
			cursor.getLong(10),
			cursor.getString(11),
			cursor.getString(12),
			cursor.getString(13),
			cursor.getInt(14) != 0,
			cursor.getInt(15),
			cursor.getString(16),
			cursor.getString(17),
			cursor.getLong(18),
			cursor.getString(19),
			cursor.getString(20),
			cursor.getString(21),
			cursor.getInt(22) != 0
		)
	}
}
