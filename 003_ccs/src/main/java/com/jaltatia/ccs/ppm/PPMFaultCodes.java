/*
 * Defines a closed set of named fault codes as singleton objects, one for each string value, in
 * the type-safe enum style. Each object constant is created during class initialisation, and its
 * constructor registers it in a shared static table keyed by its string. `fromValue` and
 * `fromString` map an incoming string back to that registered instance and throw if it is unknown.
 * Equality is by identity, and `readResolve` swaps any deserialised copy for the registered
 * instance, so comparing codes with `==` or `equals` works even for codes that crossed a
 * serialisation boundary.
 */
package com.jaltatia.ccs.ppm;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The type Unique fault codes corresponding to different use cases
 * need to be assigned to each failure scenario.
 * Server defined faults
 */
public class PPMFaultCodes implements Serializable {
    /**
     * The only per-instance state, holding the code's string. Because it is not transient, it is
     * what serialisation writes, and `readResolve` later uses it as the lookup key.
     */
    private String _value_;
    /**
     * Shared registry from string value to its single instance. Static initialisers run in source
     * order, so this field must stay above the object constants; moved below them, the first
     * constructor call would find it null and class initialisation would fail.
     */
    private static HashMap _table_ = new HashMap();
    /**
     * Each String constant pairs with the object constant of the same name without the leading
     * underscore. The string is the exact, case-sensitive text that `fromValue` accepts and
     * `toString` returns.
     */
    public static final String _InvalidFault = "InvalidFault";
    public static final String _InvalidUser = "InvalidUser";
    public static final String _NotIMUser = "NotIMUser";
    public static final String _UserNotAuthorized = "UserNotAuthorized";
    public static final String _DatabaseError = "DatabaseError";
    public static final String _InvalidGroup = "InvalidGroup";
    public static final String _InvalidContact = "InvalidContact";
    public static final String _DuplicateContact = "DuplicateContact";
    public static final String _DuplicateGroup = "DuplicateGroup";
    public static final String _ContactDoesNotExist = "ContactDoesNotExist";
    public static final String _ContactNotOnList = "ContactNotOnList";
    public static final String _ContactNoProfile = "ContactNoProfile";
    public static final String _ParentGroupDoesNotExist = "ParentGroupDoesNotExist";
    public static final String _InvalidOldGroup = "InvalidOldGroup";
    public static final String _InvalidMessage = "InvalidMessage";
    public static final String _HistoryDoesNotExist = "HistoryDoesNotExist";
    public static final String _DatabaseNotAccessible = "DatabaseNotAccessible";
    public static final String _ContactAddressNull = "ContactAddressNull";
    public static final String _ContactNotInDomain = "ContactNotInDomain";
    public static final String _GroupFieldNull = "GroupFieldNull";
    public static final String _InvalidParentGroup = "InvalidParentGroup";
    public static final String _CannotUpdateTopGroup = "CannotUpdateTopGroup";
    public static final String _CannotDeleteTopGroup = "CannotDeleteTopGroup";
    public static final String _NoContactAddedYet = "NoContactAddedYet";
    public static final String _CannotAddTopGroup = "CannotAddTopGroup";

    public static final String _InvalidDataType = "InvalidDataType";
    public static final String _InvalidValue = "InvalidValue";
    public static final String _InvalidButtonValue = "InvalidButtonValue";
    public static final String _InvalidButtonType = "InvalidButtonType";
    public static final String _NoListAvailable = "NoListAvailable";
    public static final String _NoEntryFound = "NoEntryFound";
    public static final String _DataNotAvailable = "DataNotAvailable";
    public static final String _ConfigurationMismatch = "ConfigurationMismatch";
    public static final String _ServiceError = "ServiceError";
    public static final String _InternalError = "InternalError";
    public static final String _NoServerFound = "NoServerFound";
    public static final String _NotAllowedReq = "NotAllowedReq";
    public static final String _StartOutOfBounds = "StartOutOfBounds";
    public static final String _LimitOutOfBounds = "LimitOutOfBounds";
    public static final String _RegExpError = "RegExpError";
    public static final String _ExceededContactList = "ExceededContactList";
    public static final String _ExceededSpeedDialList = "ExceededSpeedDialList";
    public static final String _NotPrimaryHandle = "NotPrimaryHandle";

    public static final String _RequiredDataMissing = "RequiredDataMissing";
    public static final String _DeviceDataLimitExceeded = "DeviceDataLimitExceeded";

    public static final String _ExceededDeviceCount = "ExceededDeviceCount";
    public static final String _MethodNotImplemented = "MethodNotImplemented";
    public static final String _SMSConnectionFailed = "SMSConnectionFailed";
    
    public static final String _AuthenticationFailure = "AuthenticationFailure";
    
    public static final String _UnauthorizedType = "UnauthorizedType";
    
    public static final String _DeviceNumberMismatch = "DeviceNumberMismatch";
    
    /**
     * Registering in the constructor is what fills the table, so each code becomes findable the
     * moment its constant is created. The constructor is protected, so a subclass can add codes to
     * the same table. If a second instance reuses a value, `put` replaces the first entry, and
     * lookups then return the newer object while the older constant no longer matches it by
     * identity.
     */
    protected PPMFaultCodes(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    /**
     * Each constant is built once during class initialisation. For example, this line stores
     * "InvalidFault" mapped to this object, so `fromValue("InvalidFault")` later returns this same
     * reference.
     */
    public static final PPMFaultCodes InvalidFault = new PPMFaultCodes(_InvalidFault);
    public static final PPMFaultCodes InvalidUser = new PPMFaultCodes(_InvalidUser);
    public static final PPMFaultCodes NotIMUser = new PPMFaultCodes(_NotIMUser);
    public static final PPMFaultCodes UserNotAuthorized = new PPMFaultCodes(_UserNotAuthorized);
    public static final PPMFaultCodes DatabaseError = new PPMFaultCodes(_DatabaseError);
    public static final PPMFaultCodes InvalidGroup = new PPMFaultCodes(_InvalidGroup);
    public static final PPMFaultCodes InvalidContact = new PPMFaultCodes(_InvalidContact);
    public static final PPMFaultCodes DuplicateContact = new PPMFaultCodes(_DuplicateContact);
    public static final PPMFaultCodes DuplicateGroup = new PPMFaultCodes(_DuplicateGroup);
    public static final PPMFaultCodes ContactDoesNotExist = new PPMFaultCodes(_ContactDoesNotExist);
    public static final PPMFaultCodes ContactNotOnList = new PPMFaultCodes(_ContactNotOnList);
    public static final PPMFaultCodes ContactNoProfile = new PPMFaultCodes(_ContactNoProfile);
    public static final PPMFaultCodes ParentGroupDoesNotExist = new PPMFaultCodes(_ParentGroupDoesNotExist);
    public static final PPMFaultCodes InvalidOldGroup = new PPMFaultCodes(_InvalidOldGroup);
    public static final PPMFaultCodes InvalidMessage = new PPMFaultCodes(_InvalidMessage);
    public static final PPMFaultCodes HistoryDoesNotExist = new PPMFaultCodes(_HistoryDoesNotExist);
    public static final PPMFaultCodes DatabaseNotAccessible = new PPMFaultCodes(_DatabaseNotAccessible);
    public static final PPMFaultCodes ContactAddressNull = new PPMFaultCodes(_ContactAddressNull);
    public static final PPMFaultCodes ContactNotInDomain = new PPMFaultCodes(_ContactNotInDomain);
    public static final PPMFaultCodes GroupFieldNull = new PPMFaultCodes(_GroupFieldNull);
    public static final PPMFaultCodes InvalidParentGroup = new PPMFaultCodes(_InvalidParentGroup);
    public static final PPMFaultCodes CannotUpdateTopGroup = new PPMFaultCodes(_CannotUpdateTopGroup);
    public static final PPMFaultCodes CannotDeleteTopGroup = new PPMFaultCodes(_CannotDeleteTopGroup);
    public static final PPMFaultCodes NoContactAddedYet = new PPMFaultCodes(_NoContactAddedYet);
    public static final PPMFaultCodes CannotAddTopGroup = new PPMFaultCodes(_CannotAddTopGroup);

   
	/**
	 * These constants follow the same pattern as those above. Adding a code here without its
	 * matching `put` through the constructor is impossible, because construction itself registers
	 * it.
	 */
	public static final PPMFaultCodes InvalidDataType = new PPMFaultCodes(_InvalidDataType);
	public static final PPMFaultCodes InvalidValue = new PPMFaultCodes(_InvalidValue);
	public static final PPMFaultCodes InvalidButtonValue = new PPMFaultCodes(_InvalidButtonValue);
	public static final PPMFaultCodes InvalidButtonType = new PPMFaultCodes(_InvalidButtonType);
	public static final PPMFaultCodes NoListAvailable = new PPMFaultCodes(_NoListAvailable);
	public static final PPMFaultCodes NoEntryFound = new PPMFaultCodes(_NoEntryFound);    
	
    public static final PPMFaultCodes DataNotAvailable = new PPMFaultCodes(_DataNotAvailable);
    public static final PPMFaultCodes ConfigurationMismatch = new PPMFaultCodes(_ConfigurationMismatch);
    public static final PPMFaultCodes ServiceError = new PPMFaultCodes(_ServiceError);
    public static final PPMFaultCodes InternalError = new PPMFaultCodes(_InternalError);
    public static final PPMFaultCodes NoServerFound = new PPMFaultCodes(_NoServerFound);
    public static final PPMFaultCodes NotAllowedReq = new PPMFaultCodes(_NotAllowedReq);
    public static final PPMFaultCodes StartOutOfBounds = new PPMFaultCodes(_StartOutOfBounds);
    public static final PPMFaultCodes LimitOutOfBounds = new PPMFaultCodes(_LimitOutOfBounds);
    public static final PPMFaultCodes RegExpError = new PPMFaultCodes(_RegExpError);
    public static final PPMFaultCodes ExceededContactList = new PPMFaultCodes(_ExceededContactList);
    public static final PPMFaultCodes ExceededSpeedDialList = new PPMFaultCodes(_ExceededSpeedDialList);
    public static final PPMFaultCodes NotPrimaryHandle = new PPMFaultCodes(_NotPrimaryHandle);

    /**
     * A new fault code needs both a String constant and an object constant built from it. With
     * only the string, `fromValue` of that text throws `IllegalStateException`.
     */
    public static final PPMFaultCodes RequiredDataMissing = new PPMFaultCodes(_RequiredDataMissing);
    public static final PPMFaultCodes DeviceDataLimitExceeded = new PPMFaultCodes(_DeviceDataLimitExceeded);
    
    public static final PPMFaultCodes ExceededDeviceCount = new PPMFaultCodes(_ExceededDeviceCount);
    public static final PPMFaultCodes MethodNotImplemented = new PPMFaultCodes(_MethodNotImplemented);
    public static final PPMFaultCodes SMSConnectionFailed = new PPMFaultCodes(_SMSConnectionFailed);
    public static final PPMFaultCodes AuthenticationFailure = new PPMFaultCodes(_AuthenticationFailure);
    
    public static final PPMFaultCodes UnauthorizedType = new PPMFaultCodes(_UnauthorizedType);
    
    /**
     * This is the last registered code. Any constant added after it is still registered before the
     * class is usable, because every static field initialiser runs during class initialisation.
     */
    public static final PPMFaultCodes DeviceNumberMismatch = new PPMFaultCodes(_DeviceNumberMismatch);
    
    /**
     * Returns the same string as `toString`, so either can be used when writing the code out.
     */
    public String getValue() { return _value_;}
    /**
     * Resolves by a plain `HashMap` lookup with no trimming or case folding. For example,
     * "DatabaseError" returns the `DatabaseError` constant, while "databaseerror" or null finds no
     * entry (no shown constant has a null value) and throws `IllegalStateException` with no
     * message.
     */
    public static PPMFaultCodes fromValue(String value) throws IllegalStateException {
        PPMFaultCodes enumeration = (PPMFaultCodes)
            _table_.get(value);
        if (enumeration==null) throw new IllegalStateException();
        return enumeration;
    }
    /**
     * Delegates straight to `fromValue`, so it has the same matching rules and the same exception.
     */
    public static PPMFaultCodes fromString(String value)
          throws IllegalStateException {
        return fromValue(value);
    }
    /**
     * Identity comparison is enough because each value has exactly one registered instance and
     * `readResolve` keeps that true after deserialisation.
     */
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * Derived from the string value, which stays consistent with identity equality, since an
     * object always has the same value as itself.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Java serialisation calls this after reading an object and uses the returned instance in
     * place of the freshly read copy. An unknown value in the stream makes `fromValue` throw
     * `IllegalStateException`, which propagates unchecked rather than as an
     * `ObjectStreamException`.
     */
    public Object readResolve() throws ObjectStreamException { return fromValue(_value_);}

}
