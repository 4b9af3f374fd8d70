/*
 * Queries a location suggestion service and parses its XML reply into CityInfo objects. A query
 * URL is the base URL with the encoded search text appended as the command. Parsing requires a
 * root element "m" and turns each "s" element into one city. The English name comes from attribute
 * "k", and the other fields come from the "&"-delimited key=value string in attribute "d".
 */
package com.melterio.launcher.weather;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.melterio.util.ServerSettings;

public class YahooWeatherProvider extends WeatherProvider {
    /**
     * The host part comes from ServerSettings.base; the fixed path and query ask for XML output
     * and leave the command value open for the search text.
     */
    private static final String BASE_URL = ServerSettings.base(ServerSettings.CITY_SEARCH, "https://sugg.us.search.yahoo.net/")
            + "gossip-gl-location/?appid=weather&output=xml&command=";

    public String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Never throws: any failure, including null data, is logged, and the cities collected up to
     * that point are returned, possibly none.
     */
    public List<CityInfo> parseCities(String data) {
        List<CityInfo> citys = new LinkedList();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            // the response comes from the network, so external entities stay unresolved
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(data.getBytes()));

            Element ele = doc.getDocumentElement();

            // A reply whose root element is not "m" yields an empty list without error.
            if (ele.getNodeName().equals("m")) {
                // getElementsByTagName searches every descendant in document order, not only
                // direct children of the root.
                NodeList nodeList = doc.getElementsByTagName("s");
                int len = nodeList.getLength();
                for (int i = 0; i < len; i++) {
                    Node node = nodeList.item(i);
                    NamedNodeMap namedNodeMap = node.getAttributes();

                    //定义正则表达式的匹配模式
                    Pattern patternOfCityID = Pattern.compile("&woeid=(.*?)&");
                    // Like the woeid pattern, each of these captures the shortest text between
                    // "&key=" and the next "&". For "&woeid=123&pn=Paris&", woeid is 123 and pn is
                    // Paris. A field lacking a surrounding "&" on either side is not matched.
                    Pattern patternLocalCity = Pattern.compile("&pn=(.*?)&");
                    // Because "=" must follow the key directly, "&s=" cannot match inside "&sc=",
                    // and "&c=" stays apart from both.
                    Pattern patternOfState = Pattern.compile("&s=(.*?)&");
                    Pattern patternOfStateCode = Pattern.compile("&sc=(.*?)&");
                    Pattern patternOfCountryCode = Pattern.compile("&c=(.*?)&");

                    // Each "s" element adds one CityInfo even when nothing matched, leaving its
                    // unmatched fields null.
                    CityInfo cityInfo = new CityInfo();
                    for (int j = 0; j < namedNodeMap.getLength(); j++) {
                        Node n = namedNodeMap.item(j);
                        String nodeName = n.getNodeName();
                        if (nodeName.equals("k")) {
                            cityInfo.setEnCity(n.getNodeValue());
                        } else if (nodeName.equals("d")) {
                            String nodeValue = n.getNodeValue();
                            // A missing or empty "d" value leaves every field except the English
                            // name unset.
                            if (!TextUtils.isEmpty(nodeValue)) {
                                Matcher matcherOfwoeid = patternOfCityID.matcher(nodeValue);
                                // find() takes the first occurrence, so if a key appears twice the
                                // earlier value is kept.
                                if (matcherOfwoeid.find()) {
                                    cityInfo.setWoeid(matcherOfwoeid.group(1));
                                }

                                Matcher matcherLocalCity = patternLocalCity.matcher(nodeValue);
                                if (matcherLocalCity.find()) {
                                    cityInfo.setLocalCity(matcherLocalCity.group(1));
                                }
                                Matcher matcherOfState = patternOfState.matcher(nodeValue);
                                if (matcherOfState.find()) {
                                    cityInfo.setState(matcherOfState.group(1));
                                }
                                Matcher matcherOfStateCode = patternOfStateCode.matcher(nodeValue);
                                if (matcherOfStateCode.find()) {
                                    cityInfo.setStateCode(matcherOfStateCode.group(1));
                                }
                                Matcher matcherOfCountryCode = patternOfCountryCode.matcher(nodeValue);
                                if (matcherOfCountryCode.find()) {
                                    cityInfo.setCountryCode(matcherOfCountryCode.group(1));
                                }

                            }
                        }
                    }
                    citys.add(cityInfo);
                    Log.e("WeatherData", "city info is  " + cityInfo.toString());
                }
            }
        } catch (Exception e) {
            Log.e("WeatherData", "parseData exception : " + e.toString());
        }
        return citys;
    }

    /**
     * The name is appended as given, so it arrives already encoded, as WeatherFetchTask does
     * before calling here.
     */
    public String buildQueryUrl(String cityName) {
        return BASE_URL + cityName;
    }
}
