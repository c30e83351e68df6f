package mainClasses;

import commands.AICommand;

import java.util.ArrayList;
import java.util.List;

/**
 * LSP-Bibliothek: Teilprogramme mit ID, höchstens maxSize Einträge
 * (bei voller Bibliothek fällt der älteste heraus).
 */
public class GALibrary
{
	public class LibraryProgram
	{
		public int id;
		public AICommand program;
	}

	private List<LibraryProgram> list = new ArrayList<LibraryProgram>();

	private int maxSize = 100;

	private int maxID = -1;

	/**
	 * Manager, der die Bibliothek zuletzt befüllt hat.
	 */
	private String managerID = "";

	public List<LibraryProgram> getList()
	{
		return list;
	}

	public void addProgram(int id, AICommand program)
	{
		if(list.size() >= maxSize)
			list.remove(0);
		LibraryProgram entry = new LibraryProgram();
		entry.id = id;
		entry.program = program;
		list.add(entry);
		if(id > maxID)
			maxID = id;
	}

	public void clear()
	{
		list.clear();
		maxID = -1;
	}

	public int getMaxSize()
	{
		return maxSize;
	}

	public int getMaxID()
	{
		return maxID;
	}

	public void setManagerID(String managerID)
	{
		this.managerID = managerID;
	}

	public String getManagerID()
	{
		return managerID;
	}
}
