/*
 * Reads and writes ZIP archives with java.util.zip streams, copying data in BUFFER-sized chunks.
 * Extraction writes each file entry under a destination folder, building parent folders from the
 * entry name and skipping entries whose path resolves outside that folder. Compression takes
 * either one file, stored under a given entry name, or the top-level files of a folder, which are
 * stored flat and then deleted from the folder. The five-argument form can also add checksum files
 * alongside a single file. Failures are logged, not thrown.
 */
package selvovia;

import com.bellavel.util.BaseUserLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Clase que se encarga de
 * comprimir y descomprimir archivos en formato ZIP
 */
public class str_stormzip
{
    /**
     * Chunk size in bytes for every read/write loop and for the buffered streams.
     */
    static final int BUFFER = 8192;

    /**
     * Descomprime un archivo ZIP en un directorio
     * @param arg_path_arc path del archivo zipeado
     * @param arg_path_des path donde el archivo sera descomprimido
     */
    public void descomprimir_arc(String arg_path_arc, String arg_path_des)
    {
        try
        {
            BufferedOutputStream dest = null;
            FileInputStream is =
                new FileInputStream(arg_path_arc);
            ZipInputStream zis =
                new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry;
            int count;
            byte data[] = new byte[BUFFER];
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((entry = zis.getNextEntry()) != null)
            {

                BaseUserLogger.mainLogger.info("Extrayendo: " + entry.getName());
                // Index of the last separator in the entry name, taking '/' first and '\\' only
                // when there is no '/'; -1 means the entry sits at the archive root. For
                // "a/b/c.txt" it is 3.
                int indiceSlash = -1;
                if (entry.getName().lastIndexOf('/') < 0)
                {
                    if (entry.getName().lastIndexOf('\\') < 0)
                        indiceSlash = -1;
                    else
                        indiceSlash = entry.getName().lastIndexOf('\\');
                } else
                { // end if not absolute file name with /'s
                    indiceSlash = entry.getName().lastIndexOf('/');
                }
                // Directory entries need no action here; folders are created by the mkdirs call
                // for the files inside them.
                if (entry.isDirectory() == true)
                {

                } else
                {
                    // The path is built by plain concatenation, so arg_path_des must end with a
                    // separator: "out/" plus "a/b.txt" gives "out/a/b.txt", while "out" would give
                    // "outa/b.txt".
                    File destino = new File(arg_path_des + entry.getName());
                    //Se evita escribir fuera del directorio destino
                    if (!destino.getCanonicalPath().startsWith(new File(String.valueOf(arg_path_des)).getCanonicalPath()))
                    {
                        BaseUserLogger.mainLogger.error("Entrada fuera del destino: " + entry.getName());
                        continue;
                    }
                    if (indiceSlash >= 0)
                        new File(arg_path_des + entry.getName().substring(0, indiceSlash)).mkdirs();
                    FileOutputStream fos =
                        new FileOutputStream(destino);
                    dest =
                            new BufferedOutputStream(fos, BUFFER);
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so each file receives only its own bytes.
                    while ((count = zis.read(data, 0, BUFFER)) != -1)
                    {
                        dest.write(data, 0, count);
                    }
                    // Each file entry gets its own output stream, flushed and closed before the
                    // next entry is read.
                    dest.flush();
                    dest.close();
                } // end if directory

            }
            zis.close();


        } catch (Exception e)
        {
             // Any failure ends extraction at that entry; files already written stay on disk.
             BaseUserLogger.mainLogger.error("", e);
        }

    }

    /**
     * Uses the source path itself as the entry name, so "/tmp/a.txt" is stored under "/tmp/a.txt";
     * for a folder the name is not used.
     */
    public static void comprimir_arc(String arg_path_arc, String arg_path_des)
    {
        comprimir_arc(arg_path_arc,arg_path_arc,arg_path_des);
    }

    /**
     * Comprime un archivo, o los archivos de un directorio, en un archivo en formato ZIP
     * @param entryTxt nombre de la entrada cuando se comprime un solo archivo
     * @param arg_path_arc path del archivo o directorio a comprimir
     * @param arg_path_des path donde el arhivo sera comprimido
     */
    public static void comprimir_arc(String entryTxt, String arg_path_arc, String arg_path_des)
    {
        try
        {
            BufferedInputStream origin = null;
            // The target file is created, or truncated, before the source is even checked, so it
            // exists even when reading the source then fails.
            FileOutputStream dest = new FileOutputStream(arg_path_des);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            int count;
            byte data[] = new byte[BUFFER];
            File arc_entrada = new File(arg_path_arc);

            // A single file becomes one entry named entryTxt; any path that is not a directory,
            // including a missing one, takes this branch and fails at the FileInputStream.
            if (!arc_entrada.isDirectory())
            {
                FileInputStream fi =
                    new FileInputStream(arg_path_arc);
                origin =
                        new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(entryTxt);
                out.putNextEntry(entry);

                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    out.write(data, 0, count);
                }
                origin.close();


                out.close();
            } else
            {
                // The listing is taken after the target file was created, so a target placed
                // inside this folder is listed too unless it is named user_files.zip.
                String[] archivos = arc_entrada.list();
                //Primero se crean los archivos zip
                for (int i = 0; i < archivos.length; i++)
                {
                    if (archivos[i].compareTo("UpdateReg.xml") != 0 && archivos[i].compareTo("user_files.zip") != 0) //El UpdateReg.xml y el user_files.zip no se zipian
                    {
                        // Concatenation again, so arg_path_arc must end with a separator; entries
                        // take only the bare file name, so the archive is flat and subfolders are
                        // left out.
                        File arc_actual = new File(arg_path_arc + archivos[i]);
                        //Todavia no se contemplan directorios en este codigo
                        if (!arc_actual.isDirectory())
                        {
                            FileInputStream fi =
                                new FileInputStream(arg_path_arc + archivos[i]);
                            origin = new BufferedInputStream(fi, BUFFER);
                            ZipEntry entry = new ZipEntry(archivos[i]);
                            BaseUserLogger.mainLogger.info("Archivo a zipiar=" + arg_path_arc + archivos[i]);
                            // putNextEntry closes any entry still open, so entries follow each
                            // other without an explicit closeEntry.
                            out.putNextEntry(entry);
                            while ((count = origin.read(data, 0, BUFFER)) != -1)
                            {
                                out.write(data, 0, count);
                            }


                            //Imprimir el nombre de archivo que se acaba de comprimir
                            BaseUserLogger.mainLogger.info("Archivo zipiado=" + arg_path_arc + archivos[i]);
                            fi.close();
                            origin.close();
                        }
                    }
                }

                // Deletion starts only after every file was written, so a failure while
                // compressing leaves all sources in place; the same names and folders are skipped
                // as above, so only files that were zipped are removed.
                for (int i = 0; i < archivos.length; i++)
                {
                    if (archivos[i].compareTo("UpdateReg.xml") != 0 && archivos[i].compareTo("user_files.zip") != 0)
                    {
                        File arc_actual = new File(arg_path_arc + archivos[i]);
                        BaseUserLogger.mainLogger.info("Eliminando archivo:" + arc_actual.getPath());
                        //Validando que el archivo o directorio puede ser eliminado
                        if (!arc_actual.isDirectory())
                        {
                            if (arc_actual.delete())
                                BaseUserLogger.mainLogger.info("Ya se borr\u00f3 el archivo");
                            else
                                BaseUserLogger.mainLogger.info("No se pudo borrar el archivo");
                        }
                    }
                }

                // Closing finishes the archive by writing its central directory; before this the
                // file on disk is not a complete ZIP.
                out.close();
            }
        } catch (Throwable e)
        {
            // Throwable is caught, so errors as well as exceptions end up in the log and the
            // caller receives no sign of failure.
            BaseUserLogger.mainLogger.error("", e);
        }
    }
    
    
    /**
     * Comprime un archivo, o los archivos de un directorio, en un archivo en formato ZIP
     * @param entryTxt nombre de la entrada cuando se comprime un solo archivo
     * @param arg_path_arc path del archivo o directorio a comprimir
     * @param arg_path_des path donde el arhivo sera comprimido
     * @param conChecksum true: agregar checksum
     * @param arg_path_chk ruta checksum 
     */
    public static void comprimir_arc(String entryTxt, String arg_path_arc, String arg_path_des, boolean conChecksum
    		, String arg_path_chk)
    {
        try
        {
            BufferedInputStream origin = null;
            // As in the three-argument form, the target is created before the source is checked.
            FileOutputStream dest = new FileOutputStream(arg_path_des);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            int count;
            byte data[] = new byte[BUFFER];
            File arc_entrada = new File(arg_path_arc);

            // Only this single-file branch uses conChecksum; the folder branch below ignores both
            // conChecksum and arg_path_chk.
            if (!arc_entrada.isDirectory())
            {
                FileInputStream fi =
                    new FileInputStream(arg_path_arc);
                origin =
                        new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(entryTxt);
                out.putNextEntry(entry);

                while ((count = origin.read(data, 0, BUFFER)) != -1)
                {
                    out.write(data, 0, count);
                }
                origin.close();
                
                File elarc;
                // Up to three extra entries are taken from arg_path_chk, each only if its file
                // exists: "checksum", "info.txt" and "checksuminfo", in that order.
                if(conChecksum)
                {
	                //Agregar el checksum
	                elarc = new File(arg_path_chk+"/checksum");
	                if(elarc.exists())
	                {
	                	fi =new FileInputStream(elarc);
	        	        origin =new BufferedInputStream(fi, BUFFER);
	        	        entry = new ZipEntry("checksum");
	        	        // ZipOutputStream refuses a repeated entry name, so an entryTxt of
	        	        // "checksum", "info.txt" or "checksuminfo" makes the call stop here and
	        	        // end in the catch.
	        	        out.putNextEntry(entry);
	        	        
	        	        while ((count = origin.read(data, 0, BUFFER)) != -1)
	        	        {
		        	        out.write(data, 0, count);
		        	     }
	        	        origin.close();
	                }
	                
	              //Agregar el info
	                elarc = new File(arg_path_chk+"/info.txt");
	                if(elarc.exists())
	                {
	                	fi =new FileInputStream(elarc);
	        	        origin =new BufferedInputStream(fi, BUFFER);
	        	        entry = new ZipEntry("info.txt");
	        	        out.putNextEntry(entry);
	        	        
	        	        while ((count = origin.read(data, 0, BUFFER)) != -1)
	        	        {
		        	        out.write(data, 0, count);
		        	     }
	        	        origin.close();
	                }
	                
	                //Agregar el checksuminfo
	                elarc = new File(arg_path_chk+"/checksuminfo");
	                if(elarc.exists())
	                {
	                	fi =new FileInputStream(elarc);
	        	        origin =new BufferedInputStream(fi, BUFFER);
	        	        entry = new ZipEntry("checksuminfo");
	        	        out.putNextEntry(entry);
	        	        
	        	        while ((count = origin.read(data, 0, BUFFER)) != -1)
	        	        {
		        	        out.write(data, 0, count);
		        	     }
	        	        origin.close();
	                }
                }

                // Closing here writes the central directory after the main entry and any checksum
                // entries.
                out.close();
            } else
            {
                // Same flat listing, zipping and deletion as the three-argument form, with the
                // same separator rule for arg_path_arc.
                String[] archivos = arc_entrada.list();
                //Primero se crean los archivos zip
                for (int i = 0; i < archivos.length; i++)
                {
                    if (archivos[i].compareTo("UpdateReg.xml") != 0 && archivos[i].compareTo("user_files.zip") != 0) //El UpdateReg.xml y el user_files.zip no se zipian
                    {
                        File arc_actual = new File(arg_path_arc + archivos[i]);
                        //Todavia no se contemplan directorios en este codigo
                        if (!arc_actual.isDirectory())
                        {
                            FileInputStream fi =
                                new FileInputStream(arg_path_arc + archivos[i]);
                            origin = new BufferedInputStream(fi, BUFFER);
                            ZipEntry entry = new ZipEntry(archivos[i]);
                            BaseUserLogger.mainLogger.info("Archivo a zipiar=" + arg_path_arc + archivos[i]);
                            out.putNextEntry(entry);
                            while ((count = origin.read(data, 0, BUFFER)) != -1)
                            {
                                out.write(data, 0, count);
                            }


                            //Imprimir el nombre de archivo que se acaba de comprimir
                            BaseUserLogger.mainLogger.info("Archivo zipiado=" + arg_path_arc + archivos[i]);
                            fi.close();
                            origin.close();
                        }
                    }
                }

                // As above, files are removed only once all of them were zipped, and folders and
                // the two excluded names are kept.
                for (int i = 0; i < archivos.length; i++)
                {
                    if (archivos[i].compareTo("UpdateReg.xml") != 0 && archivos[i].compareTo("user_files.zip") != 0)
                    {
                        File arc_actual = new File(arg_path_arc + archivos[i]);
                        BaseUserLogger.mainLogger.info("Eliminando archivo:" + arc_actual.getPath());
                        //Validando que el archivo o directorio puede ser eliminado
                        if (!arc_actual.isDirectory())
                        {
                            if (arc_actual.delete())
                                BaseUserLogger.mainLogger.info("Ya se borr\u00f3 el archivo");
                            else
                                BaseUserLogger.mainLogger.info("No se pudo borrar el archivo");
                        }
                    }
                }

                out.close();
            }
        } catch (Throwable e)
        {
            BaseUserLogger.mainLogger.error("", e);
        }
    }
    

}
