package de.valrotec.oneclick.commons.util;

import de.valrotec.oneclick.commons.anfragen.model.Person;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentUtil.class);

    /**
     * Liest das XML-Dokument (document=) der Antwort auf eine Voranfrage.
     *
     * @param xmlString das Dokument mit dem Element PERSON
     * @return die Person, oder null, wenn kein lesbares Dokument vorliegt
     */
    public static Person getPersonDataFromXml(String xmlString){
        Person result = null;
        if(xmlString != null && xmlString.trim().length() > 0) {
            try {
                result = (Person) JAXBContext.newInstance(Person.class).createUnmarshaller().unmarshal(new StringReader(xmlString));
            } catch (JAXBException e) {
                LOGGER.error("Das Dokument der Voranfrage konnte nicht gelesen werden.", e);
            }
        }
        return result;
    }
}
