// Stand-in for the maker's commons library, which is not available: the OpenPGP key store and signing options.
package com.lf.commons.pgp;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.crypto.SigningContext;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import org.apache.commons.vfs2.FileObject;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyPacket;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.bouncycastle.util.encoders.Hex;

/**
 * The OpenPGP key store of the application: the key pairs of one key ring file (public and
 * secret key rings as ASCII armour, which gpg imports), the passphrases kept for them (in
 * "&lt;key ring&gt;.pass", encrypted with the store password), the signing context of the current
 * run and the armour "Version" header. A store made without a file is a temporary one in memory.
 * Key texts are accepted as "0x" and 16 hex digits, 8 hex digits (short ID) or a 40-digit
 * fingerprint, and match the primary key or a subkey. Listeners get the property "keystore"
 * whenever the keys change.
 */
public class DigestOptions {

  /** Whether the OpenPGP library is on the class path. */
  private static final boolean LIBRARY = libraryPresent();
  /** The last store opened on a key ring file: the user's store. */
  private static volatile DigestOptions userStore;

  private final String password;
  private final File keyringFile;
  private final Vector<KeyPairInformation> pairs = new Vector<>();
  private final Properties passphrases = new Properties();
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  /** False when the key ring file exists but could not be read; such a store is never written. */
  private boolean loaded;
  private SigningContext signingContext;
  private String headerVersion;

  /** Creates a temporary store in memory; carries the texts of the passphrase prompt. */
  @Localized({
    @MessageEntry(key = "PASSPHRASE_TITLE", text = "OpenPGP passphrase"),
    @MessageEntry(key = "PASSPHRASE_TEXT", text = "Passphrase of key %key% (%user%):"),
    @MessageEntry(key = "PASSPHRASE_REMEMBER", text = "Remember the passphrase")
  })
  public DigestOptions() {
    this(null, null);
  }

  /**
   * Opens a key store. A key ring file that cannot be read leaves the store empty and read-only
   * ({@link #isKeyStoreLoaded()} false), so the file is never overwritten by mistake.
   *
   * @param password the store password; it protects the kept passphrases
   * @param keyringFile the key ring file, created on the first change; null for a temporary store
   */
  public DigestOptions(String password, File keyringFile) {
    this.password = password == null ? "" : password;
    this.keyringFile = keyringFile;
    loaded = true;
    if (keyringFile != null) {
      try {
        if (keyringFile.length() > 0) addKeys(PgpSignatureReader.readObjects(Files.readAllBytes(keyringFile.toPath())));
        File passFile = passphraseFile();
        if (passFile.isFile()) {
          passphrases.load(new ByteArrayInputStream(crypt(Cipher.DECRYPT_MODE, Files.readAllBytes(passFile.toPath()))));
        }
      } catch (IOException | PGPException | GeneralSecurityException e) {
        pairs.clear();
        passphrases.clear();
        loaded = false;
      }
      userStore = this;
    }
  }

  private static boolean libraryPresent() {
    try {
      Class.forName("org.bouncycastle.openpgp.PGPPublicKeyRing");
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /** @return whether the signing options can be used (the OpenPGP library is present) */
  public static boolean isEnabled() {
    return LIBRARY;
  }

  /** @return the user's store: the last one opened on a key ring file, or null before any */
  public static DigestOptions getUserStore() {
    return userStore;
  }

  /** @return whether the user's key store has been opened and its key ring file read */
  public static boolean isKeyStoreLoaded() {
    DigestOptions store = userStore;
    return store != null && store.loaded;
  }

  /** @return whether signing and verifying can be done: the library is present and the user's store is loaded */
  public static boolean isPgpSupported() {
    return LIBRARY && isKeyStoreLoaded();
  }

  /** @return same as {@link #isPgpSupported()} */
  public static boolean isAvailable() {
    return isPgpSupported();
  }

  /** @return whether the user's store is loaded and holds at least one key */
  public static boolean hasKeystore() {
    DigestOptions store = userStore;
    return isKeyStoreLoaded() && !store.pairs.isEmpty();
  }

  /** @return whether new key pairs can be made: the user's store is loaded and its folder can be written */
  public static boolean isKeyCreationAllowed() {
    if (!isPgpSupported()) return false;
    File dir = userStore.keyringFile.getAbsoluteFile().getParentFile();
    // a folder that does not exist yet is created on the first save
    while (dir != null && !dir.exists()) dir = dir.getParentFile();
    return dir != null && dir.canWrite();
  }

  /** @return whether the Java runtime allows unlimited key lengths (unlimited-strength policy) */
  public static boolean isUnlimitedStrength() {
    try {
      return Cipher.getMaxAllowedKeyLength("AES") >= 256;
    } catch (NoSuchAlgorithmException e) {
      return false;
    }
  }

  /**
   * Tells whether an option is available: an option that needs payment only when it is paid.
   *
   * @param premium whether the option needs payment
   * @param paid whether the caller's licence state says it is paid
   * @return whether the option may be used
   */
  public boolean isEnabled(boolean premium, boolean paid) {
    return !premium || paid;
  }

  /**
   * Adds a listener for the property "keystore".
   *
   * @param l the listener
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  /**
   * Lists keys.
   *
   * @param filter text that a user ID contains or a key text; null for all keys
   * @return the keys, never null
   */
  public KeyPairInformation[] getKeyPairInfos(String filter) {
    return select(filter, false);
  }

  /** Same as {@link #getKeyPairInfos(String)}. @param filter null for all @return the keys */
  public KeyPairInformation[] getKeys(String filter) {
    return select(filter, false);
  }

  /**
   * Lists the keys whose secret key is in the store.
   *
   * @param filter text that a user ID contains or a key text; null for all keys
   * @return the keys, never null
   */
  public KeyPairInformation[] getSecretKeys(String filter) {
    return select(filter, true);
  }

  private synchronized KeyPairInformation[] select(String filter, boolean secretOnly) {
    Vector<KeyPairInformation> found = new Vector<>();
    for (KeyPairInformation pair : pairs) {
      if (secretOnly && pair.getRawPrivateKeyRing() == null) continue;
      if (filter == null || matchesKey(pair, filter) || userIdContains(pair, filter)) found.add(pair);
    }
    return found.toArray(new KeyPairInformation[0]);
  }

  private static boolean userIdContains(KeyPairInformation pair, String text) {
    for (String id : pair.getUserIDs()) {
      if (id.toLowerCase().contains(text.toLowerCase())) return true;
    }
    return false;
  }

  /**
   * Lists the keys with the given user ID.
   *
   * @param userId the whole user ID
   * @return the keys, never null
   */
  public synchronized KeyPairInformation[] findKeysByUserId(String userId) {
    Vector<KeyPairInformation> found = new Vector<>();
    for (KeyPairInformation pair : pairs) {
      for (String id : pair.getUserIDs()) {
        if (id.equals(userId)) {
          found.add(pair);
          break;
        }
      }
    }
    return found.toArray(new KeyPairInformation[0]);
  }

  /**
   * Finds a key by a key text.
   *
   * @param keyId the key text
   * @return the key pair, or null
   */
  public synchronized KeyPairInformation getKey(String keyId) {
    for (KeyPairInformation pair : pairs) {
      if (matchesKey(pair, keyId)) return pair;
    }
    return null;
  }

  /** Same as {@link #getKey(String)}. @param keyId the key text @return the key pair or null */
  public KeyPairInformation findKeyPair(String keyId) {
    return getKey(keyId);
  }

  /** Same as {@link #getKey(String)}; the pair includes its secret ring. @param keyId the key text @return the key pair or null */
  public KeyPairInformation getPublicKey(String keyId) {
    return getKey(keyId);
  }

  /** Same as {@link #getKey(String)}; subkey IDs match too. @param keyId the key text @return the key pair or null */
  public KeyPairInformation findById(String keyId) {
    return getKey(keyId);
  }

  /**
   * Finds a key whose secret key is in the store.
   *
   * @param keyId the key text
   * @return the key pair, or null when the key or its secret key is missing
   */
  public KeyPairInformation getSecretKey(String keyId) {
    KeyPairInformation pair = getKey(keyId);
    return pair == null || pair.getRawPrivateKeyRing() == null ? null : pair;
  }

  /**
   * Finds a key by user ID.
   *
   * @param userId the whole user ID
   * @return the first key with it, or null
   */
  public KeyPairInformation findKey(String userId) {
    KeyPairInformation[] found = findKeysByUserId(userId);
    return found.length == 0 ? null : found[0];
  }

  /** Same as {@link #findKey(String)}. @param userId the user ID @return the key pair or null */
  public KeyPairInformation findKeyInfo(String userId) {
    return findKey(userId);
  }

  /** Same as {@link #findKey(String)}. @param userId the user ID @return the key pair or null */
  public KeyPairInformation findByUserId(String userId) {
    return findKey(userId);
  }

  /** Whether a key text names the pair's primary key or one of its subkeys. */
  private static boolean matchesKey(KeyPairInformation pair, String keyText) {
    String hex = PgpSignatureReader.stripHexPrefix(keyText);
    if (hex == null || !hex.matches("[0-9A-F]{1,16}|[0-9A-F]{40}")) return false;
    long id = hex.length() == 40 ? 0L : Long.parseUnsignedLong(hex, 16);
    for (Iterator<PGPPublicKey> it = pair.getRawPublicKeyRing().getPublicKeys(); it.hasNext();) {
      PGPPublicKey key = it.next();
      if (hex.length() == 40) {
        if (Hex.toHexString(key.getFingerprint()).equalsIgnoreCase(hex)) return true;
      } else if (hex.length() <= 8 ? (key.getKeyID() & 0xFFFFFFFFL) == id : key.getKeyID() == id) {
        return true;
      }
    }
    return false;
  }

  /**
   * Asks for the passphrase of a key. A kept passphrase is returned at once; otherwise the user
   * is asked in a dialog over parent, which is never shown without a parent or without a display
   * (the command line).
   *
   * @param keyId the key text
   * @param parent the window to show the dialog over, or null
   * @return the passphrase, or null when there is none or the user cancelled
   * @throws InterruptedException when interrupted while waiting for the dialog
   * @throws InvocationTargetException when the dialog fails
   */
  public String getPassword(String keyId, Component parent) throws InterruptedException, InvocationTargetException {
    String kept = getPassphrase(keyId);
    if (kept != null || parent == null || GraphicsEnvironment.isHeadless()) return kept;
    KeyPairInformation pair = getKey(keyId);
    String user = pair == null ? "" : pair.getUserIDs()[0];
    String[] answer = new String[1];
    Runnable ask = () -> {
      JPasswordField field = new JPasswordField(24);
      JCheckBox remember = new JCheckBox(CoreSupport.getMessage(DigestOptions.class, "PASSPHRASE_REMEMBER"));
      String text = CoreSupport.getMessage(DigestOptions.class, "PASSPHRASE_TEXT", new String[] {"%key%", "%user%"}, new String[] {keyId, user});
      JPanel panel = new JPanel(new GridLayout(0, 1));
      panel.add(new JLabel(text));
      panel.add(field);
      if (keyringFile != null) panel.add(remember);
      int choice = JOptionPane.showConfirmDialog(parent, panel, CoreSupport.getMessage(DigestOptions.class, "PASSPHRASE_TITLE"),
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (choice == JOptionPane.OK_OPTION) {
        answer[0] = new String(field.getPassword());
        try {
          if (remember.isSelected()) setPassphrase(keyId, answer[0]);
        } catch (IllegalStateException e) {
          // not kept on disk; this run still gets the passphrase
        }
      }
    };
    // the dialog blocks whether called on the event thread or on a worker
    if (SwingUtilities.isEventDispatchThread()) ask.run();
    else SwingUtilities.invokeAndWait(ask);
    return answer[0];
  }

  /**
   * Returns the kept passphrase of a key, without asking.
   *
   * @param keyId the key text
   * @return the passphrase, or null when none is kept
   */
  public synchronized String getPassphrase(String keyId) {
    KeyPairInformation pair = getKey(keyId);
    return pair == null ? null : passphrases.getProperty(PgpSignatureReader.formatKeyId(pair.getKeyID()));
  }

  /**
   * Keeps the passphrase of a key, so that signing needs no prompt (the command line needs one).
   *
   * @param keyId the key text
   * @param passphrase the passphrase; null forgets it
   * @throws IllegalArgumentException when the key is not in the store
   * @throws IllegalStateException when the store cannot be written
   */
  public synchronized void setPassphrase(String keyId, String passphrase) {
    KeyPairInformation pair = getKey(keyId);
    if (pair == null) throw new IllegalArgumentException("Unknown key " + keyId);
    String id = PgpSignatureReader.formatKeyId(pair.getKeyID());
    if (passphrase == null) passphrases.remove(id);
    else passphrases.setProperty(id, passphrase);
    try {
      save();
    } catch (IOException | GeneralSecurityException e) {
      throw new IllegalStateException("The key store cannot be written: " + e.getMessage(), e);
    }
  }

  /** @return the signing context of the current run, or null */
  public SigningContext getSigningContext() {
    return signingContext;
  }

  /** @param context the signing context of the current run */
  public void setSigningContext(SigningContext context) {
    signingContext = context;
  }

  /** @param version the armour "Version" header of exported keys; null or "" writes none */
  public void setPGPHeaderVersion(String version) {
    headerVersion = version;
  }

  /** @return the path of the key ring file, or null for a temporary store */
  public String getKeyringPath() {
    return keyringFile == null ? null : keyringFile.getAbsolutePath();
  }

  /**
   * Copies every key of another store into this one (not the kept passphrases).
   *
   * @param other the store to copy from
   * @throws IOException when this store cannot be written
   * @throws GeneralSecurityException when the passphrases cannot be written
   */
  public void copyKeysFrom(DigestOptions other) throws IOException, GeneralSecurityException {
    KeyPairInformation[] keys = other.getKeyPairInfos(null);
    synchronized (this) {
      for (KeyPairInformation pair : keys) merge(pair.getRawPublicKeyRing(), pair.getRawPrivateKeyRing());
      save();
    }
    fireChanged();
  }

  /**
   * Imports keys: public or secret key rings, binary or ASCII-armoured (as gpg exports them). A
   * user's store keeps them in its key ring file.
   *
   * @param keyData the key data
   * @throws IOException when the data holds no keys or the store cannot be written
   * @throws PGPException when the data cannot be decoded
   * @throws GeneralSecurityException when the passphrases cannot be written
   */
  public void importKeys(byte[] keyData) throws IOException, PGPException, GeneralSecurityException {
    Vector<Object> objects = PgpSignatureReader.readObjects(keyData);
    synchronized (this) {
      if (addKeys(objects) == 0) throw new IOException("No OpenPGP keys found");
      save();
    }
    fireChanged();
  }

  /**
   * Reads the keys at a URL (a key server address or a key file) into this store.
   *
   * @param keySource the key source
   * @throws IOException when it cannot be read or holds no keys
   * @throws PGPException when the data cannot be decoded
   * @throws GeneralSecurityException when the passphrases cannot be written
   */
  public void add(FileObject keySource) throws IOException, PGPException, GeneralSecurityException {
    byte[] data;
    try (InputStream in = keySource.getContent().getInputStream()) {
      data = in.readAllBytes();
    }
    importKeys(data);
  }

  /**
   * Exports keys in a form {@link #importKeys(byte[])} and gpg read.
   *
   * @param keyIds the key texts
   * @param secret whether to write the secret key rings
   * @param pub whether to write the public key rings
   * @param armored ASCII armour (true) or binary packets
   * @return the key data
   * @throws IOException when a key is unknown or cannot be encoded
   */
  public synchronized byte[] export(String[] keyIds, boolean secret, boolean pub, boolean armored) throws IOException {
    Vector<KeyPairInformation> chosen = new Vector<>();
    for (String keyId : keyIds) {
      KeyPairInformation pair = getKey(keyId);
      if (pair == null) throw new IOException("Unknown key " + keyId);
      chosen.add(pair);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (pub) writeRings(bytes, chosen, false, armored, headerVersion);
    if (secret) writeRings(bytes, chosen, true, armored, headerVersion);
    return bytes.toByteArray();
  }

  /**
   * Makes a new key pair (RSA 3072, signing and certifying) and adds it to the store.
   *
   * @param userId the user ID, e.g. "Name &lt;mail@example.org&gt;"
   * @param passphrase the passphrase that protects the secret key
   * @param keepPassphrase whether the store keeps the passphrase for signing without a prompt
   * @return the new key pair
   * @throws PGPException when the key cannot be made
   * @throws IOException when the store cannot be written
   * @throws GeneralSecurityException when the passphrases cannot be written
   */
  public KeyPairInformation generateKeyPair(String userId, String passphrase, boolean keepPassphrase)
      throws PGPException, IOException, GeneralSecurityException {
    RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
    rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 3072, 80));
    PGPKeyPair keyPair = new BcPGPKeyPair(PublicKeyPacket.VERSION_4, PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), new Date());
    PGPSignatureSubpacketGenerator hashed = new PGPSignatureSubpacketGenerator();
    hashed.setKeyFlags(false, KeyFlags.CERTIFY_OTHER | KeyFlags.SIGN_DATA);
    hashed.setPreferredHashAlgorithms(false, new int[] {HashAlgorithmTags.SHA256, HashAlgorithmTags.SHA512});
    PGPDigestCalculator sha1 = new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1);
    PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, keyPair, userId, sha1,
        hashed.generate(), null, new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
        new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).build(passphrase.toCharArray()));
    KeyPairInformation pair;
    synchronized (this) {
      pair = merge(generator.generatePublicKeyRing(), generator.generateSecretKeyRing());
      if (keepPassphrase) passphrases.setProperty(PgpSignatureReader.formatKeyId(pair.getKeyID()), passphrase);
      save();
    }
    fireChanged();
    return pair;
  }

  /** Forgets the keys held in memory (a temporary store is then empty); the key ring file stays. */
  public synchronized void close() {
    pairs.clear();
    passphrases.clear();
    signingContext = null;
  }

  /** Adds the key rings among decoded objects; a secret ring without its public ring brings its own public keys. */
  private int addKeys(Vector<Object> objects) {
    LinkedHashMap<Long, PGPPublicKeyRing> publics = new LinkedHashMap<>();
    LinkedHashMap<Long, PGPSecretKeyRing> secrets = new LinkedHashMap<>();
    for (Object o : objects) {
      if (o instanceof PGPPublicKeyRing) publics.put(((PGPPublicKeyRing) o).getPublicKey().getKeyID(), (PGPPublicKeyRing) o);
      else if (o instanceof PGPSecretKeyRing) secrets.put(((PGPSecretKeyRing) o).getSecretKey().getKeyID(), (PGPSecretKeyRing) o);
    }
    for (PGPSecretKeyRing secret : secrets.values()) {
      long id = secret.getSecretKey().getKeyID();
      if (!publics.containsKey(id)) {
        Vector<PGPPublicKey> keys = new Vector<>();
        for (Iterator<PGPSecretKey> it = secret.getSecretKeys(); it.hasNext();) keys.add(it.next().getPublicKey());
        publics.put(id, new PGPPublicKeyRing(keys));
      }
    }
    for (PGPPublicKeyRing ring : publics.values()) merge(ring, secrets.get(ring.getPublicKey().getKeyID()));
    return publics.size();
  }

  /** Puts a key into the store, joining it with a key of the same ID already there. */
  private KeyPairInformation merge(PGPPublicKeyRing publicRing, PGPSecretKeyRing secretRing) {
    long id = publicRing.getPublicKey().getKeyID();
    for (int i = 0; i < pairs.size(); i++) {
      KeyPairInformation old = pairs.get(i);
      if (old.getKeyID() != id) continue;
      PGPPublicKeyRing joined = publicRing;
      try {
        joined = PGPPublicKeyRing.join(old.getRawPublicKeyRing(), publicRing);
      } catch (PGPException | IllegalArgumentException e) {
        // rings that cannot be joined: the newer one wins
      }
      KeyPairInformation pair = new KeyPairInformation(joined, secretRing != null ? secretRing : old.getRawPrivateKeyRing());
      pairs.set(i, pair);
      return pair;
    }
    KeyPairInformation pair = new KeyPairInformation(publicRing, secretRing);
    pairs.add(pair);
    return pair;
  }

  /** Writes the public or the secret rings of the pairs as one armoured block or as binary packets. */
  private static void writeRings(OutputStream target, Vector<KeyPairInformation> chosen, boolean secret, boolean armored,
      String version) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (KeyPairInformation pair : chosen) {
      if (!secret) pair.getRawPublicKeyRing().encode(bytes);
      else if (pair.getRawPrivateKeyRing() != null) pair.getRawPrivateKeyRing().encode(bytes);
    }
    if (bytes.size() == 0) return;
    if (armored) {
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      ArmoredOutputStream out = PgpSignatureReader.armoredStream(text, version);
      out.write(bytes.toByteArray());
      out.close();
      target.write(text.toByteArray());
    } else {
      target.write(bytes.toByteArray());
    }
  }

  /** Writes the key ring file and the passphrase file of a user's store; a temporary store has none. */
  private void save() throws IOException, GeneralSecurityException {
    if (keyringFile == null) return;
    if (!loaded) throw new IOException("The key ring " + keyringFile + " could not be read and is not overwritten");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    writeRings(bytes, pairs, false, true, null);
    writeRings(bytes, pairs, true, true, null);
    writePrivate(keyringFile, bytes.toByteArray());
    ByteArrayOutputStream props = new ByteArrayOutputStream();
    passphrases.store(props, null);
    writePrivate(passphraseFile(), crypt(Cipher.ENCRYPT_MODE, props.toByteArray()));
  }

  /** Writes a file readable by its owner only, through a temporary file so a failed write keeps the old one. */
  private static void writePrivate(File file, byte[] data) throws IOException {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) Files.createDirectories(dir.toPath());
    File tmp = new File(file.getAbsolutePath() + ".tmp");
    Files.write(tmp.toPath(), data);
    tmp.setReadable(false, false);
    tmp.setReadable(true, true);
    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  private File passphraseFile() {
    return new File(keyringFile.getAbsolutePath() + ".pass");
  }

  /** AES-GCM with a key derived from the store password; the salt and IV lead the sealed data. */
  private byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
    byte[] salt = new byte[16];
    byte[] iv = new byte[12];
    if (mode == Cipher.ENCRYPT_MODE) {
      SecureRandom random = new SecureRandom();
      random.nextBytes(salt);
      random.nextBytes(iv);
    } else {
      if (data.length < 28) throw new GeneralSecurityException("Passphrase file is damaged");
      System.arraycopy(data, 0, salt, 0, 16);
      System.arraycopy(data, 16, iv, 0, 12);
    }
    // a password of one NUL stands for the empty password, which PBKDF2 refuses
    char[] pw = password.isEmpty() ? new char[] {0} : password.toCharArray();
    byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        .generateSecret(new PBEKeySpec(pw, salt, 65536, 256)).getEncoded();
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
    if (mode == Cipher.DECRYPT_MODE) return cipher.doFinal(data, 28, data.length - 28);
    byte[] sealed = cipher.doFinal(data);
    byte[] out = new byte[28 + sealed.length];
    System.arraycopy(salt, 0, out, 0, 16);
    System.arraycopy(iv, 0, out, 16, 12);
    System.arraycopy(sealed, 0, out, 28, sealed.length);
    return out;
  }

  private void fireChanged() {
    // null old and new values, so the event is always delivered
    changes.firePropertyChange(new PropertyChangeEvent(this, "keystore", null, null));
  }
}
