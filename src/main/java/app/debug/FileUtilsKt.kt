/*
 * Creates the file and any missing parents, returning true only if this call created it. Existing
 * files, non-directory parents and I/O errors give false.
 */
package app.debug

import java.io.File
import java.io.IOException

fun File.createFileIfAbsent(): Boolean
{
	if (this.exists())
	{
		return false
	}

	val parent = this.parentFile
	if (parent != null)
	{
		if (!parent.exists())
		{
			if (!parent.mkdirs())
			{
				return false
			}
		}
		else
		{
			if (!parent.isDirectory)
			{
				return false
			}
		}
	}
	return try
	{
		this.createNewFile()
	}
	catch (e: IOException)
	{
		false
	}
}
