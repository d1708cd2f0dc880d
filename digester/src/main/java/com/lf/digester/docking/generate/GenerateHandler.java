/*
 * Builds the "generate checksum" context menus for selected local files or VFS file objects, and
 * runs the chosen generation on a separate thread. Each handle overload stores the selection in
 * fileParams or urlParams, clears the other, and returns four items: a submenu per digest
 * algorithm, a submenu per PGP key, and generate and refresh items that mirror the options
 * window's buttons. Each item's action command encodes an algorithm name or key ID plus a format.
 * actionPerformed decodes it, reads the stored selection, lets the user pick which output files to
 * overwrite, and passes the work to DigestGenerator through the docking manager. Because
 * actionPerformed reads the fields set by the most recent handle call, a later handle call changes
 * what an already built menu acts on.
 */
package com.lf.digester.docking.generate;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileHandler;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/**
 * The FileHandler methods open, edit and hexedit all return empty arrays, so this handler only
 * contributes menu items and their actions.
 */
public class GenerateHandler
	implements FileHandler, ActionListener
{
	/**
	 * Supplies the template configuration, menu options, file suffixes and PGP key URLs, plus the
	 * buttons mirrored by the generate and refresh items; the public constructor guarantees it is
	 * non-null.
	 */
	private GenerateOptionsWindow generateWindow = null;
	/**
	 * Local selection from the last handle(File[]) call, and null after handle(FileObject[]);
	 * actionPerformed uses whichever of the two fields is non-null to pick its branch.
	 */
	private File[] fileParams = null;
	/**
	 * VFS selection from the last handle(FileObject[]) call, and null after handle(File[]).
	 */
	private FileObject[] urlParams = null;

	/**
	 * Keys are read back through AppContext.getMessage with GenerateHandler.class, and the two
	 * window items fill in the "(%template%)" token with the current template name.
	 */
	@Localized(
		entries =
		{
			@MessageEntry(key = "MENU_GENERATE", value = "Generate Checksum"),
			@MessageEntry(key = "NOOP", value = "No files to be generated"),
			@MessageEntry(key = "ITEM_GENERATE_GNU", value = "Generate GNU File"),
			@MessageEntry(key = "ITEM_GENERATE_BSD", value = "Generate BSD File"),
			@MessageEntry(key = "ITEM_GENERATE_XML", value = "Generate XML File"),
			@MessageEntry(key = "ITEM_CALCULATE_ONLY", value = "Calculate Only"),
			@MessageEntry(key = "MENU_GENERATE_PGP", value = "Generate Signature"),
			@MessageEntry(key = "ITEM_GENERATE_WINDOW", value = "Generate (%template%)"),
			@MessageEntry(key = "ITEM_REFRESH_WINDOW", value = "Refresh (%template%)"),
			@MessageEntry(key = "MENU_GENERATE_", value = "Generate Signature"),
			@MessageEntry(key = "ITEM_GENERATE_PGP_ASCII", value = "Generate ASCII File"),
			@MessageEntry(key = "ITEM_GENERATE_PGP_BINARY", value = "Generate Binary File"),
			@MessageEntry(key = "ITEM_NO_KEYS", value = "<No keys available>") //$NON-NLS-1$
		}
	)
	public GenerateHandler()
		throws InstantiationException
	{
		// Outside design time this constructor always throws, so a working handler always has an
		// options window.
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	public GenerateHandler(GenerateOptionsWindow generateWindow)
	{
		// Menu building and actions both dereference generateWindow with no further checks, so
		// null is rejected here.
		if (generateWindow == null)
			throw new IllegalArgumentException("Options window is required");
		this.generateWindow = generateWindow;
	}

	public JMenuItem[] handle(File[] files)
	{
		// Recording the selection here is what actionPerformed later acts on; clearing urlParams
		// sends it down the local-file branch.
		this.fileParams = files;
		urlParams = null;

		//Local vars
		Configuration config = generateWindow.getTemplate();

		//Main menu
		JMenu item = new JMenu(AppContext.getMessage(GenerateHandler.class, "MENU_GENERATE"));

		//MD2
		boolean enabled = checkFiles(files);
		// XML items need a valid selection and a non-blank XML extension in the template; an
		// extension of "  " trims to empty and disables XML in every algorithm and key submenu.
		String ext = (String)config.getObject("textFieldXMLExtension", String.class);
		boolean xml = enabled && ext != null && !ext.toString().trim().isEmpty();
		// Each algorithm's GNU and BSD items are enabled only when its extension field is
		// non-blank, while Calculate Only is always passed true.
		ext = (String)config.getObject("textFieldMD2", String.class);
		createFormatMenu("MD2", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//MD4
		ext = (String)config.getObject("textFieldMD4", String.class);
		createFormatMenu("MD4", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//MD5
		ext = (String)config.getObject("textFieldMD5", String.class);
		createFormatMenu("MD5", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD128
		ext = (String)config.getObject("textFieldRIPEMD128", String.class);
		createFormatMenu("RIPEMD128", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD160
		ext = (String)config.getObject("textFieldRIPEMD160", String.class);
		createFormatMenu("RIPEMD160", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD256
		ext = (String)config.getObject("textFieldRIPEMD256", String.class);
		createFormatMenu("RIPEMD256", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD320
		ext = (String)config.getObject("textFieldRIPEMD320", String.class);
		createFormatMenu("RIPEMD320", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-1
		ext = (String)config.getObject("textFieldSHA1", String.class);
		createFormatMenu("SHA-1", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-224
		ext = (String)config.getObject("textFieldSHA224", String.class);
		createFormatMenu("SHA-224", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-256
		ext = (String)config.getObject("textFieldSHA256", String.class);
		createFormatMenu("SHA-256", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-384
		ext = (String)config.getObject("textFieldSHA384", String.class);
		createFormatMenu("SHA-384", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-512
		ext = (String)config.getObject("textFieldSHA512", String.class);
		createFormatMenu("SHA-512", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Tiger
		ext = (String)config.getObject("textFieldTiger", String.class);
		createFormatMenu("Tiger", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Whirlpool
		ext = (String)config.getObject("textFieldWhirlpool", String.class);
		createFormatMenu("Whirlpool", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Generate PGP menu
		JMenu pgp = new JMenu(AppContext.getMessage(GenerateHandler.class, "MENU_GENERATE_PGP"));

		// Every key returned by getKeys(null) gets its own submenu under the PGP menu.
		DigestOptions options = AppContext.getInstance().getDigestOptions();
		KeyPairInformation[] pairs = options.getKeys(null);
		ext = (String)config.getObject("textFieldPGPExtension", String.class);
		// Signing items also need a non-blank PGP extension, on top of a valid selection.
		boolean pgpEnabled = enabled && ext != null && !ext.trim().isEmpty();
		for (KeyPairInformation pair : pairs)
		{
			try {
				// A key whose user ID list is empty throws at getUserIDs()[0] before its submenu
				// is attached, so the catch simply skips it without leaving a partial submenu.
				createPGPKeyMenu(pair, pgp, pgpEnabled, xml, enabled);
			} catch (Exception e) {
				continue;
			}
		}

		// When no key produced a submenu, a disabled placeholder keeps the PGP menu from being
		// empty.
		if (pgp.getItemCount() == 0)
		{
			String message = AppContext.getMessage(GenerateHandler.class, "ITEM_NO_KEYS"); //$NON-NLS-1$
			JMenuItem noItem = new JMenuItem(message);
			noItem.setEnabled(false);
			pgp.add(noItem);
		}

		//Generate
		generateWindow.updateComps();
		// updateComps runs first so the button states copied below match the current template;
		// they are read once and are not updated while the menu is open.
		String templateName = generateWindow.getTemplateName();
		String message = AppContext.getFormattedMessage(GenerateHandler.class, "ITEM_GENERATE_WINDOW", //$NON-NLS-1$
			new String[] { "(%template%)" }, new String[] { templateName });
		JMenuItem generate = new JMenuItem(message);
		// This command makes actionPerformed click the window's generate button instead of
		// decoding an algorithm and format.
		generate.setActionCommand("generatewindow"); //$NON-NLS-1$
		generate.setEnabled(generateWindow.buttonGenerate_I18N.isEnabled());
		generate.addActionListener(this);

		message = AppContext.getFormattedMessage(GenerateHandler.class, "ITEM_REFRESH_WINDOW", //$NON-NLS-1$
			new String[] { "(%template%)" }, new String[] { templateName });
		JMenuItem refresh = new JMenuItem(message);
		refresh.setActionCommand("refreshwindow"); //$NON-NLS-1$
		refresh.setEnabled(generateWindow.buttonRefresh_I18N.isEnabled());
		refresh.addActionListener(this);

		// The returned order is digest menu, PGP menu, generate item, refresh item.
		return new JMenuItem[] { item, pgp, generate, refresh };
	}

	/**
	 * Commands are type + "_" + format, for example "SHA-256_BSD"; actionPerformed splits at the
	 * first underscore, which works because the algorithm names use '-' and never '_'.
	 */
	private void createFormatMenu(String type, JMenu parent, boolean enabled, boolean xml, boolean noFile)
	{
		JMenu childParent = new JMenu(type);
		parent.add(childParent);

		String message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_GNU");
		JMenuItem gnu = new JMenuItem(message);
		gnu.setActionCommand(type + "_GNU"); //$NON-NLS-1$
		gnu.addActionListener(this);
		// GNU and BSD share the enabled flag, XML follows the xml flag, and Calculate Only follows
		// noFile.
		gnu.setEnabled(enabled);
		childParent.add(gnu);

		message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_BSD");
		JMenuItem bsd = new JMenuItem(message);
		bsd.setActionCommand(type + "_BSD"); //$NON-NLS-1$
		bsd.addActionListener(this);
		bsd.setEnabled(enabled);
		childParent.add(bsd);

		message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_XML");
		JMenuItem mXml = new JMenuItem(message);
		mXml.setActionCommand(type + "_XML"); //$NON-NLS-1$
		mXml.addActionListener(this);
		mXml.setEnabled(xml);
		childParent.add(mXml);

		message = AppContext.getMessage(GenerateHandler.class, "ITEM_CALCULATE_ONLY");
		JMenuItem calc = new JMenuItem(message);
		calc.setActionCommand(type + "_Calc"); //$NON-NLS-1$
		calc.addActionListener(this);
		// The "_Calc" suffix makes actionPerformed skip output naming and the overwrite dialog.
		calc.setEnabled(noFile);
		childParent.add(calc);
	}

	/**
	 * Builds one key submenu. Commands are the formatted key ID + "_" + format, and
	 * actionPerformed treats a type starting with "0x" as a key and looks it up again by that ID.
	 * Each item's name carries the key's first user ID.
	 */
	private void createPGPKeyMenu(KeyPairInformation info, JMenu parent, boolean enabled, boolean xml, boolean noFile)
	{
		String id = PgpSignatureReader.formatKeyId(info.getKeyID());
		// The first user ID is used both as the submenu label and as each item's component name;
		// an empty array throws here, before parent.add, and handle catches that.
		String name = info.getUserIDs()[0];
		JMenu childParent = new JMenu(name);
		parent.add(childParent);

		//ascii
		String message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_PGP_ASCII");
		JMenuItem ascii = new JMenuItem(message);
		ascii.setActionCommand(id + "_ASCII"); //$NON-NLS-1$
		ascii.addActionListener(this);
		ascii.setName(name);
		// ASCII and binary signing follow the enabled flag passed in by handle, XML follows xml,
		// and Calculate Only follows noFile.
		ascii.setEnabled(enabled);
		childParent.add(ascii);

		//binary
		message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_PGP_BINARY");
		JMenuItem binary = new JMenuItem(message);
		binary.setActionCommand(id + "_Binary"); //$NON-NLS-1$
		binary.addActionListener(this);
		binary.setName(name);
		binary.setEnabled(enabled);
		childParent.add(binary);

		//xml
		message = AppContext.getMessage(GenerateHandler.class, "ITEM_GENERATE_XML");
		JMenuItem mXml = new JMenuItem(message);
		mXml.setActionCommand(id + "_XML"); //$NON-NLS-1$
		mXml.addActionListener(this);
		mXml.setName(name);
		mXml.setEnabled(xml);
		childParent.add(mXml);

		//calculate
		message = AppContext.getMessage(GenerateHandler.class, "ITEM_CALCULATE_ONLY");
		JMenuItem calc = new JMenuItem(message);
		calc.setActionCommand(id + "_Calc"); //$NON-NLS-1$
		calc.addActionListener(this);
		calc.setName(name);
		calc.setEnabled(noFile);
		childParent.add(calc);
	}

	public File[] open(File[] files, boolean active)
	{
		// Returns a new empty array on every call, so nothing is opened.
		return new File[0];
	}

	public File[] edit(File[] files, boolean active)
	{
		return new File[0];
	}

	public File[] hexedit(File[] files)
	{
		return new File[0];
	}

	/**
	 * All or nothing: one directory, missing file or unreadable file disables the menu for the
	 * whole selection, and a null or empty array returns false as well.
	 */
	private static boolean checkFiles(File[] files)
	{
		//Check parameter
		if ((files == null) || (files.length == 0))
			return false;

		//Check files
		for (File file : files)
		{
			if ((!file.isFile()) || (!file.exists()) || (!file.canRead()))
				return false;
		}

		return true;
	}

	/**
	 * Applies the same all-or-nothing test as checkFiles, but through VFSUtils; a null or empty
	 * array also returns false.
	 */
	private static boolean checkURLs(FileObject[] urls)
	{
		//Check parameter
		if ((urls == null) || (urls.length == 0))
			return false;

		//Check files
		for (FileObject url : urls)
		{
			if ((!VFSUtils.isFile(url, false)) || (!VFSUtils.exists(url, false)) || (!VFSUtils.canRead(url, false)))
				return false;
		}

		return true;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		// The work runs on a separate named thread so the menu action returns at once; every path
		// either returns early or starts one background task.
		Thread t = new Thread(() ->
		{
			/*
			 * Get dockable file system window -->
			 * needs to exist if fileParams != null
			 */
			DockingManager manager = generateWindow.getDockingManager();
			FileSystemWindow fsWindow = null;
			DockingWindow[] dws = manager.findWindows(FileSystemWindow.class);
			// The file system window counts only if it is showing, and a local selection needs it,
			// so without it the action returns silently.
			if ((dws.length >= 1) && (dws[0].getComponent().isShowing()))
				fsWindow = (FileSystemWindow)dws[0];
			if ((fileParams != null) && (fsWindow == null))
				return;

			/*
			 * Get dockable VFS session window -->
			 * needs to exist if urlParams != null
			 */
			dws = manager.findWindows(VFSSessionWindow.class);
			VFSSessionWindow sessionWindow = null;
			// A VFS selection needs a session window, and the connection used for generation comes
			// from that window's selected connection.
			if (dws.length >= 1)
				sessionWindow = (VFSSessionWindow)dws[0];
			if ((urlParams != null) && (sessionWindow == null))
				return;

			VFSConnection connection = null;
			if (urlParams != null)
				connection = sessionWindow.getSelectedConnection();

			//Get dockable results window
			ResultsWindow resultsWindow = null;
			// The results window and the check options configuration are optional; null is passed
			// on when either is absent.
			dws = manager.findWindows(ResultsWindow.class);
			if (dws.length >= 1)
				resultsWindow = (ResultsWindow)dws[0];

			//Get dockable check options configuration
			Configuration optionsConfig = null;
			dws = manager.findWindows(CheckOptionsWindow.class);
			if (dws.length >= 1)
				optionsConfig = ((CheckOptionsWindow)dws[0]).getConfiguration();

			String command = event.getActionCommand();
			// These two commands are checked only after the window lookups, so a local selection
			// with no visible file system window returns before even clicking the button.
			if (command.equals("generatewindow"))
			{
				generateWindow.buttonGenerate_I18N.doClick();
				return;
			}
			if (command.equals("refreshwindow"))
			{
				generateWindow.buttonRefresh_I18N.doClick();
				return;
			}

			ImageIcon icon = generateWindow.getIcon();

			//Just get the menu options to be used
			// "SHA-256_GNU" gives type "SHA-256" and format "GNU". "0x..._Binary" gives a key ID
			// and "Binary".
			String type = command.substring(0, command.indexOf('_'));
			// The format is everything after the first underscore, for example "Calc", "GNU",
			// "ASCII" or "Binary".
			String format = command.substring(command.indexOf('_') + 1);
			Configuration menuOptions = null;
			KeyPairInformation pair = null;
			Hashtable<String, String> keyURLs = null;
			// Only key commands start with "0x", since the algorithm names never do; this prefix
			// decides between signature and digest options.
			if (type.startsWith("0x"))
			{
				// The key is found again by the formatted key ID taken from the command.
				pair = AppContext.getInstance().getDigestOptions().getKey(type);
				// Key URLs are fetched only for signatures and stay null for digest commands.
				keyURLs = generateWindow.getPGPKeyURLs();
				menuOptions = generateWindow.getPGPMenuOptions(pair, format);
			}
			else
			{
				menuOptions = generateWindow.getDigestMenuOptions(type, format);
			}

			//Get the files to be created
			File[] createFiles = fileParams;
			FileObject[] createURLs = urlParams;
			if (!format.equals("Calc"))
			{
				/*
				 * Get the file suffix from the menu format -->
				 * I18N not needed
				 */
				String suffix = generateWindow.getPlainFormatSuffix(type, format);

				// For every format except Calc, each source gets an output name of source + "." +
				// suffix, and the user chooses which of those may be written.
				AppContext context = AppContext.getInstance();
				if (fileParams != null)
				{
					/*
					 * Display a choice dialog so the user
					 * can decide which existing files
					 * to overwrite
					 */
					File[] files = new File[fileParams.length];
					// For example, "/data/a.iso" with suffix "md5" gives the candidate
					// "/data/a.iso.md5".
					for (int x = 0; x < fileParams.length; x++)
					{
						StringBuilder filename = new StringBuilder();
						filename.append(fileParams[x].toString()).append('.').append(suffix);
						files[x] = new File(filename.toString());
					}

					// The dialog returns the candidates the user kept; null or empty shows the
					// NOOP message in the status bar for 5000 ms and stops.
					files = ChoiceDialog.showFileOverwriteDialog(
						context.getMainFrame(), files,
						CoreSupport.getValue("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE") //$NON-NLS-1$
					);
					if ((files == null) ||
						(files.length == 0))
					{
						String message = AppContext.getMessage(GenerateHandler.class, "NOOP");
						context.getMainFrame().getMainWindow().getStatusBar().showMessage(message, MessageType.PLAIN, 5000);
						return;
					}

					// This converts the confirmed outputs back to their sources by dropping the
					// suffix and its dot: "/data/a.iso.md5" has 15 characters, minus 3 for "md5"
					// and 1 for the dot leaves the first 11, "/data/a.iso".
					createFiles = new File[files.length];
					for (int x = 0; x < files.length; x++)
					{
						String s = files[x].toString();
						createFiles[x] = new File(
							s.substring(0, (s.length() - suffix.length()) - 1)
						);
					}
				}
				else
				{
					// This is the same naming, dialog and stripping sequence as the local branch,
					// but URLs are resolved through the network file system manager.
					VFSFileSystemManager nManager = VFSLibSettings.getManagerNetwork();
					FileObject[] urls = new FileObject[urlParams.length];
					for (int x = 0; x < urlParams.length; x++)
					{
						StringBuilder filename = new StringBuilder();
						filename.append(urlParams[x].toString()).append('.').append(suffix);
						urls[x] = VFSUtils.getURL(nManager, filename.toString());
					}

					urls = ChoiceDialog.showFileOverwriteDialog(
						context.getMainFrame(), urls,
						CoreSupport.getValue("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE") //$NON-NLS-1$
					);
					if ((urls == null) ||
						(urls.length == 0))
					{
						String message = AppContext.getMessage(GenerateHandler.class, "NOOP");
						context.getMainFrame().getMainWindow().getStatusBar().showMessage(message, MessageType.PLAIN, 5000);
						return;
					}

					createURLs = new FileObject[urls.length];
					// This strips suffix.length() + 1 characters from each confirmed URL string to
					// get back its source URL.
					for (int x = 0; x < urls.length; x++)
					{
						String s = urls[x].toString();
						createURLs[x] = VFSUtils.getURL(nManager,
							(s.substring(0, (s.length() - suffix.length()) - 1))
						);
					}
				}
				// Overwrite is forced on because the user has already confirmed which existing
				// outputs may be replaced.
				menuOptions.setObject("checkBoxOverwrite", "true"); //$NON-NLS-1$
			}

			String templateName = generateWindow.getTemplateName();

			// For key commands, the key is looked up once more by its formatted ID; for digest
			// commands, info stays null and no key array is passed.
			DigestOptions options = AppContext.getInstance().getDigestOptions();
			KeyPairInformation info = null;
			if (pair != null) {
				info = options.getKey(PgpSignatureReader.formatKeyId(pair.getKeyID()));
			}

			// Exactly one of createFiles or createURLs is non-null, matching the selection kind of
			// the last handle call, and the connection is set only for VFS selections.
			manager.startBackgroundTask(
				DigestGenerator.createBackgroundTask(
					icon, createFiles, templateName,
					menuOptions, resultsWindow, fsWindow, true, false, false,
					optionsConfig, createURLs, null, -1L, sessionWindow,
					(info == null) ? null : new KeyPairInformation[] { info },
					keyURLs, options, connection
				),
				icon, "GenerateTaskDialog", null //$NON-NLS-1$
			);
		}, "[digester] Generate Handler");
		t.start();
	}

	/**
	 * Handle menu request for FileObject parameters.
	 *
	 * @param urls the FileObject parameters
	 * @return the menu items
	 */
	public JMenuItem[] handle(FileObject[] urls)
	{
		// This mirrors handle(File[]); clearing fileParams sends actionPerformed down the VFS
		// branch.
		this.fileParams = null;
		this.urlParams = urls;

		//Local vars
		Configuration config = generateWindow.getTemplate();

		//Main menu
		JMenu item = new JMenu(AppContext.getMessage(GenerateHandler.class, "MENU_GENERATE"));

		//MD2
		boolean enabled = checkURLs(urls);
		// The enabling rules are the same as in handle(File[]), with validity coming from
		// checkURLs.
		String ext = (String)config.getObject("textFieldXMLExtension", String.class);
		boolean xml = enabled && ext != null && !ext.toString().trim().isEmpty();
		ext = (String)config.getObject("textFieldMD2", String.class);
		createFormatMenu("MD2", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//MD4
		ext = (String)config.getObject("textFieldMD4", String.class);
		createFormatMenu("MD4", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//MD5
		ext = (String)config.getObject("textFieldMD5", String.class);
		createFormatMenu("MD5", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD128
		ext = (String)config.getObject("textFieldRIPEMD128", String.class);
		createFormatMenu("RIPEMD128", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD160
		ext = (String)config.getObject("textFieldRIPEMD160", String.class);
		createFormatMenu("RIPEMD160", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD256
		ext = (String)config.getObject("textFieldRIPEMD256", String.class);
		createFormatMenu("RIPEMD256", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//RIPEMD320
		ext = (String)config.getObject("textFieldRIPEMD320", String.class);
		createFormatMenu("RIPEMD320", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-1
		ext = (String)config.getObject("textFieldSHA1", String.class);
		createFormatMenu("SHA-1", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-224
		ext = (String)config.getObject("textFieldSHA224", String.class);
		createFormatMenu("SHA-224", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-256
		ext = (String)config.getObject("textFieldSHA256", String.class);
		createFormatMenu("SHA-256", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-384
		ext = (String)config.getObject("textFieldSHA384", String.class);
		createFormatMenu("SHA-384", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//SHA-512
		ext = (String)config.getObject("textFieldSHA512", String.class);
		createFormatMenu("SHA-512", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Tiger
		ext = (String)config.getObject("textFieldTiger", String.class);
		createFormatMenu("Tiger", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Whirlpool
		ext = (String)config.getObject("textFieldWhirlpool", String.class);
		createFormatMenu("Whirlpool", item, enabled && ext != null && !ext.toString().trim().isEmpty(), xml, true);

		//Generate PGP menu
		JMenu pgp = new JMenu(AppContext.getMessage(GenerateHandler.class, "MENU_GENERATE_PGP"));

		DigestOptions options = AppContext.getInstance().getDigestOptions();
		KeyPairInformation[] pairs = options.getKeys(null);
		ext = (String)config.getObject("textFieldPGPExtension", String.class);
		// Signing items need a non-blank PGP extension and a valid URL selection.
		boolean pgpEnabled = enabled && ext != null && !ext.trim().isEmpty();
		for (KeyPairInformation pair : pairs)
		{
			try {
				// A key that throws while its submenu is built is skipped, as in the file version.
				createPGPKeyMenu(pair, pgp, pgpEnabled, xml, enabled);
			} catch (Exception e) {
				continue;
			}
		}

		// With no usable key, a disabled placeholder item is shown.
		if (pgp.getItemCount() == 0)
		{
			String message = AppContext.getMessage(GenerateHandler.class, "ITEM_NO_KEYS"); //$NON-NLS-1$
			JMenuItem noItem = new JMenuItem(message);
			noItem.setEnabled(false);
			pgp.add(noItem);
		}

		//Generate
		generateWindow.updateComps();
		// The template name read here fills the "(%template%)" token in both window items.
		String templateName = generateWindow.getTemplateName();
		String message = AppContext.getFormattedMessage(GenerateHandler.class, "ITEM_GENERATE_WINDOW", //$NON-NLS-1$
			new String[] { "(%template%)" }, new String[] { templateName }
		);
		JMenuItem generate = new JMenuItem(message);
		generate.setActionCommand("generatewindow"); //$NON-NLS-1$
		generate.setEnabled(generateWindow.buttonGenerate_I18N.isEnabled());
		generate.addActionListener(this);

		message = AppContext.getFormattedMessage(GenerateHandler.class, "ITEM_REFRESH_WINDOW", //$NON-NLS-1$
			new String[] { "(%template%)" }, new String[] { templateName });
		JMenuItem refresh = new JMenuItem(message);
		refresh.setActionCommand("refreshwindow"); //$NON-NLS-1$
		refresh.setEnabled(generateWindow.buttonRefresh_I18N.isEnabled());
		refresh.addActionListener(this);

		// The returned order matches handle(File[]): digest menu, PGP menu, generate item, refresh
		// item.
		return new JMenuItem[] {item, pgp, generate, refresh};
	}

	/**
	 * Not needed, always returns an empty
	 * file object array.
	 *
	 * @param urls the FileObject parameters
	 * @return an empty FileObject array
	 */
	public FileObject[] open(FileObject[] urls, boolean active) {
		// Returns the shared empty array, so nothing is opened for VFS selections.
		return FileObject.EMPTY_ARRAY;
	}

	/**
	 * Not needed, always returns an empty
	 * file object array.
	 *
	 * @param urls the FileObject parameters
	 * @return an empty FileObject array
	 */
	public FileObject[] edit(FileObject[] urls, boolean active) {
		// Returns the shared empty array, so nothing is edited.
		return FileObject.EMPTY_ARRAY;
	}

	/**
	 * Not needed, always returns an empty
	 * file object array.
	 *
	 * @param urls the FileObject parameters
	 * @return an empty FileObject array
	 */
	public FileObject[] hexedit(FileObject[] urls) {
		// Returns the shared empty array, so no hex editor is opened.
		return FileObject.EMPTY_ARRAY;
	}
}
