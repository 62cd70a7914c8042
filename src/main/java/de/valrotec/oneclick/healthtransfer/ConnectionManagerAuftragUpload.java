/*
 * Uploads a file to the configured HTTPS service as one multipart POST, together with a comment,
 * attachment flag, hash, client version, checksum and optional attachments. sendFile first derives
 * two fingerprints of the file, then builds the multipart body and registers the TLS scheme from
 * Builder.getScheme. It can route the request through an authenticated HTTP proxy and judges
 * success from the first line of the reply. Failures surface as exceptions, mostly
 * SendFileFailedException, and the HTTP client is shut down once the request phase ends, whether
 * it succeeded or not.
 */
package de.valrotec.oneclick.healthtransfer;

import de.valrotec.oneclick.commons.constants.Constants;
import de.valrotec.oneclick.commons.constants.UIText;
import de.valrotec.oneclick.healthtransfer.exceptions.AttachementNotFoundException;
import de.valrotec.oneclick.healthtransfer.exceptions.MaxUploadSizeExceededException;
import de.valrotec.oneclick.healthtransfer.exceptions.SendFileFailedException;
import de.valrotec.oneclick.healthtransfer.util.Md5;
import de.valrotec.oneclick.healthtransfer.util.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import javax.swing.JOptionPane;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a file to the Server.
 * 
 */
public class ConnectionManagerAuftragUpload extends Builder {

    public ConnectionManagerAuftragUpload(KeyStoreManager keyStoreManager, String host, int port, String service) {
        super(keyStoreManager, host, port, service);
    }
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionManagerAuftragUpload.class);
    
    /**
     * Sends a file to the Server
     *
     * @param filename String location of the file
     * @param kommentar String kommentar
     * @param anlagenKnz String
     * @param proxyData ProxyData proxyData
     * @param anlagenArray aTrayList with the locations of the saved attachments
     */
    public final void sendFile(String filename, String kommentar, String anlagenKnz, ProxyData proxyData, ArrayList<String> anlagenArray) throws SendFileFailedException, MaxUploadSizeExceededException {
        
        String md5Hex;
        try {
            // The unchecked IllegalStateException from the hash helper is wrapped so callers see
            // the declared exception type. The result is sent as the hash part.
            md5Hex = Md5.getMd5FromFile(filename);
        } catch (IllegalStateException e) {
            throw new SendFileFailedException(e);
        }
        
          /* 
           * Build a Checksum
           */
          CheckedInputStream in = null;
          String md5fileChecksum = null;
          //create Checksum
          int dataSize = (int)new File(filename).length();

          try {
              in = new CheckedInputStream( new FileInputStream( filename ), new Adler32() );
              // The buffer is sized to the whole file as reported by File.length. A missing file
              // already failed when the FileInputStream was opened.
              byte []buf = new byte[dataSize];
              while ( in.read( buf ) > 0 );
              // The Adler32 value is turned into its decimal string and hashed again; for a
              // checksum of 12345 the text "12345" is hashed.
              md5fileChecksum = Md5.getMd5FromString(in.getChecksum().getValue()+"");
              in.close();

          } catch ( FileNotFoundException e) {
                throw new SendFileFailedException(e);

          } catch ( IOException e ) {
                throw new SendFileFailedException(e);

          }finally{

              if(in!=null){
                  try {
                    in.close();
                } catch (IOException e) {
                    throw new SendFileFailedException(e);
                }
              }
              //if no Checksum could be built, throw Exception
              if(md5fileChecksum == null){
                  throw new SendFileFailedException("Die Prüfsumme der Datei konnte nicht ermittelt werden ");
              }
        }
          
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // service is the URI path. A path not starting with '/' makes the URI constructor
            // throw URISyntaxException, which is reported as SendFileFailedException.
            HttpPost httpPost = new HttpPost(new URI("https", null, host, port, service, null, null));

            // create mutlipartentity and add attachements.
            Charset utf8 = Charset.forName("UTF-8");
            MultipartEntity me = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
            me.addPart("file", new FileBody(new File(filename)));
            // Only the comment is encoded explicitly as UTF-8.
            me.addPart("bemerkung", new StringBody(kommentar, Charset.forName("UTF-8")));
            me.addPart("anlagen_knz", new StringBody(anlagenKnz));
            me.addPart("hash", new StringBody(md5Hex));
            me.addPart("version", new StringBody(new VersionUtil().getVersion()));
            me.addPart("filechecksum", new StringBody(md5fileChecksum));

            if(anlagenArray != null && anlagenArray.size() > 0){
            	String notFoundFilesMessage = UIText.UPLOAD_ATTACHEMENT_MISSING_LONG;
            	int notFoundCount = 0;
                // The count covers every list entry. Each found attachment goes into a part named
                // anlage plus its list index, for example anlage0 and anlage1 for two entries.
                me.addPart("anlagen_anzahl", new StringBody(anlagenArray.size() + ""));
                //add filename to identify the attachement in the server. 
                for(int i = 0; i < anlagenArray.size(); i++){
                	try{
		            	File tmpFile = new File(anlagenArray.get(i));
		            	if(tmpFile.exists()){
		            		me.addPart("anlage" + i, new FileBody(tmpFile));
		            	}else{
		            		notFoundCount++;
		            		notFoundFilesMessage += tmpFile + UIText.LINE_SEPARATOR;
		            	}
                	} catch(Exception ex){}
                }
                // Missing attachments are collected first, so a single dialog lists all of them
                // before the upload is abandoned without anything being sent.
                if(notFoundCount > 0){
                	javax.swing.JOptionPane.showMessageDialog(
                			null,
                            notFoundFilesMessage + UIText.LINE_SEPARATOR + "(ERRORCODE 012)", "Error", JOptionPane.OK_OPTION, Constants.eosIcon);
                	throw new AttachementNotFoundException("Eine, oder mehrere Anlagen wurden nicht gefunden.(ERRORCODE 012)");
                }
                
            }
            httpPost.setEntity(me);


            // The scheme must be registered before execute so that https requests to this port use
            // the client-key TLS socket factory.
            Scheme sch = getScheme();
            httpClient.getConnectionManager().getSchemeRegistry().register(sch);

            HttpResponse response;
            
            if (proxyData.isActive()) {
                LOGGER.info("register Proxy");
                httpClient.getCredentialsProvider().setCredentials(
                        new AuthScope(proxyData.getHost(), proxyData.getPort()),
                        new UsernamePasswordCredentials(proxyData.getUser(), proxyData.getPassword()));
                
                HttpHost targetHost = new HttpHost(host, port, "https");
                HttpHost proxy = new HttpHost(proxyData.getHost(), proxyData.getPort(), "http");
                
                // The parameter name is HttpClient's default-proxy route key. The credentials set
                // above are scoped to the proxy host and port only.
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);
                response = httpClient.execute(targetHost, httpPost);
            } else {
                response = httpClient.execute(httpPost);
            }

            HttpEntity resEntity = response.getEntity();
            
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    resEntity.getContent(), Constants.ENCODING));
            String line;
            boolean success;
            
            success = false;
            line = br.readLine();
            LOGGER.info("line=" + line);
            
            if (line != null) {
            
	            // Only the first reply line is read, and success needs all three conditions: the
	            // confirmation phrase, no "error" in any letter case, and no '<'. For example, an
	            // HTML page containing the phrase still counts as a failure because of its tags.
	            if (line.indexOf("Der Dateitransfer war erfolgreich.") != -1) {
	                if (line.toLowerCase().indexOf("error") == -1) {
	                    if (line.indexOf("<") == -1) {
	                        success = true;
	                    }
	                }
	            }
            }
            
            br.close();
            
            if (!success) {
            	
            	// A failed reply that mentions the upload size limit gets its own exception type;
            	// any other failed reply becomes SendFileFailedException.
            	if(line != null && line.contains("Maximum upload size of")){
            		throw new MaxUploadSizeExceededException("Maximum upload size exceeded;");
            	}
            	else{
            		throw new SendFileFailedException("Dateitransfer fehlgeschlagen.");
            	}
            }
        } catch (IOException ioe) {
            throw new SendFileFailedException(ioe);
        } catch (URISyntaxException e) {
            throw new SendFileFailedException(e);
        } finally {
            // Runs after success or failure of the request phase and releases the client's
            // connections. The checksum phase above ends before the client is created.
            httpClient.getConnectionManager().shutdown();
        }
    }
    

    

}
