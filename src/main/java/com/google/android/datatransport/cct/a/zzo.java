/*
 * Defines an immutable protocol-buffer lite message with a nested message at field 1, a oneof
 * source held as an int (field 2) or a string (field 6), a repeated message list (field 3), two
 * int64 values (fields 4 and 8), a repeated bytes list (field 5) and an enum (field 9). Callers
 * build it through the nested builder, whose setters copy the instance on write and then go
 * through the static access helpers. The runtime calls dynamicMethod to parse, merge, freeze and
 * create instances, and it calls getSerializedSize and writeTo to encode the fields in the same
 * order. The oneof is kept as a case number in zzd and a boxed value in zze, and getSerializedSize
 * caches its result in memoizedSerializedSize.
 */
package com.google.android.datatransport.cct.a;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class zzo extends GeneratedMessageLite<zzo, zzo.zza> implements zzp {
    /**
     * Parser created lazily under the class lock in GET_PARSER; it is volatile so the
     * double-checked read sees a fully built parser.
     */
    private static volatile Parser<zzo> zzb_3;
    /**
     * Shared default instance, frozen in the static block; builders start from it, and several
     * dynamicMethod cases return it.
     */
    private static final zzo zza = new zzo();
    private int zzc;
    /**
     * Value of the oneof: an Integer when zzd is 2 and a String when zzd is 6; its type must match
     * zzd because the encoders cast it by that case.
     */
    private Object zze;
    private long zzf;
    private long zzg;
    private zzh zzh_2;
    private int zzk;
    /**
     * Oneof case number: 0 when unset, 2 for the int form and 6 for the string form, which are the
     * same numbers as the field numbers and the zzb constants.
     */
    private int zzd = 0;
    /**
     * Both lists start as the shared empty list and are replaced by a mutable copy before the
     * first add, since the shared list cannot be changed.
     */
    private Internal.ProtobufList<zzl> zzi = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<ByteString> zzj = GeneratedMessageLite.emptyProtobufList();

    static {
        zza.makeImmutable();
    }

    private zzo() {}

    /**
     * Returns the parser obtained from the default instance, which GET_PARSER creates once.
     */
    public static Parser<zzo> zzc() {
        return zza.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke invoke, Object arg, Object otherArg) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new zzo();
            case IS_INITIALIZED:
                return zza;
            case MAKE_IMMUTABLE:
                // Freezing the two lists stops later adds on a built message, which is why the add
                // paths copy a list first when isModifiable is false.
                zzi.makeImmutable();
                zzj.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new zza();
            case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg;
                    zzo other = (zzo) otherArg;
                    // Each scalar is visited with presence meaning non-zero, so under the merge
                    // visitor a zero in other leaves this value unchanged.
                    zzf = visitor.visitLong(zzf != 0L, zzf, other.zzf != 0L, other.zzf);
                    zzg = visitor.visitLong(zzg != 0L, zzg, other.zzg != 0L, other.zzg);
                    zzh_2 = visitor.visitMessage(zzh_2, other.zzh_2);
                    zzi = visitor.visitList(zzi, other.zzi);
                    zzj = visitor.visitList(zzj, other.zzj);
                    zzk = visitor.visitInt(zzk != 0, zzk, other.zzk != 0, other.zzk);
                    // Picks the oneof visit by other's case: ordinal 0 is LOG_SOURCE (int), 1 is
                    // LOG_SOURCE_NAME (string) and 2 is unset; for example, an other.zzd of 6 maps
                    // to LOG_SOURCE_NAME and takes the string branch.
                    int ordinal = zzb.zza(other.zzd).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                visitor.visitOneofNotSet(this.zzd != 0);
                            }
                        } else {
                            zze = visitor.visitOneofString(this.zzd == 6, zze, other.zze);
                        }
                    } else {
                        zze = visitor.visitOneofInt(this.zzd == 2, zze, other.zze);
                    }
                    // Only a merge copies other's oneof case, and a zero case keeps this one, so
                    // merging a message with no source leaves an existing value in place.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        int otherCase = other.zzd;
                        if (otherCase != 0) {
                            this.zzd = otherCase;
                        }
                        zzc |= other.zzc;
                    }
                    return this;
                }
            case MERGE_FROM_STREAM:
                {
                    CodedInputStream stream = (CodedInputStream) arg;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) otherArg;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag is the field number shifted left three bits plus the wire
                            // type; for example, 26 is field 3 with type 2 (length-delimited), 32
                            // is field 4 with type 0 (varint), and a tag of 0 means end of input.
                            int readTag = stream.readTag();
                            if (readTag != 0) {
                                if (readTag == 10) {
                                    zzh.zza builder;
                                    // When field 1 appears again, the new message is merged onto a
                                    // builder of the old one instead of replacing it.
                                    if (zzh_2 != null) {
                                        builder = (zzh.zza) zzh_2.toBuilder();
                                    } else {
                                        builder = null;
                                    }
                                    zzh parsed = zzh_2 = stream.readMessage(zzh.zzd(), registry);
                                    if (builder != null) {
                                        builder.mergeFrom(parsed);
                                        zzh_2 = (zzh) builder.buildPartial();
                                    }
                                    continue;
                                }
                                if (readTag == 16) {
                                    // The case and the value are set together so zzd and zze stay
                                    // in step; a later field 6 on the stream replaces this int.
                                    this.zzd = 2;
                                    zze = stream.readInt32();
                                    continue;
                                }
                                if (readTag == 26) {
                                    if (!zzi.isModifiable()) {
                                        zzi = GeneratedMessageLite.mutableCopy(zzi);
                                    }
                                    zzi.add(stream.readMessage(zzl.zzc(), registry));
                                    continue;
                                }
                                if (readTag == 32) {
                                    zzf = stream.readInt64();
                                    continue;
                                }
                                if (readTag == 42) {
                                    if (!zzj.isModifiable()) {
                                        zzj = GeneratedMessageLite.mutableCopy(zzj);
                                    }
                                    zzj.add(stream.readBytes());
                                    continue;
                                }
                                if (readTag == 50) {
                                    String s = stream.readStringRequireUtf8();
                                    this.zzd = 6;
                                    zze = s;
                                    continue;
                                }
                                if (readTag == 64) {
                                    zzg = stream.readInt64();
                                    continue;
                                }
                                if (readTag == 72) {
                                    zzk = stream.readEnum();
                                    continue;
                                }
                                // Unknown fields are skipped; skipField returns false at an
                                // end-group tag, which ends the loop just as tag 0 does.
                                if (stream.skipField(readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are rethrown unchecked, with this partly filled message
                            // attached as the unfinished message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // Both the stream merge and GET_DEFAULT_INSTANCE fall through to return the
                    // default instance.
                    break;
                }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking builds the parser at most once, even when several threads
                // ask for it at the same time.
                if (zzb_3 == null) {
                    synchronized (zzo.class) {
                        if (zzb_3 == null) {
                            zzb_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(zza);
                        }
                    }
                }
                return zzb_3;
            default:
                throw new UnsupportedOperationException();
        }
        return zza;
    }

    @Override
    public int getSerializedSize() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        // Any value other than -1 is a size cached by an earlier call and is returned without
        // recounting.
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        zzh message = this.zzh_2;
        int index = 0;
        int size;
        if (message != null) {
            // Field 1 adds its tag, length prefix and body only when the nested message is set.
            size = CodedOutputStream.computeMessageSize(1, message == null ? zzh.zzb() : message) + 0;
        } else {
            size = 0;
        }
        if (this.zzd == 2) {
            size += CodedOutputStream.computeInt32Size(2, (Integer) zze);
        }
        // Each list element is counted as a full field 3 entry with its own tag and length prefix.
        for (int eventIndex = 0; eventIndex < zzi.size(); eventIndex++) {
            size += CodedOutputStream.computeMessageSize(3, zzi.get(eventIndex));
        }
        long firstLong = this.zzf;
        if (firstLong != 0L) {
            size += CodedOutputStream.computeInt64Size(4, firstLong);
        }
        // Field 5 entries are summed without tags, then one byte per entry is added for the tag
        // 42, which fits in one varint byte; for example, two entries of 3 and 4 bytes give
        // (1+3)+(1+4)+2 = 11.
        int bytesSize = 0;
        for (; index < zzj.size(); index++) {
            bytesSize += CodedOutputStream.computeBytesSizeNoTag(zzj.get(index));
        }
        int total = zzj.size() * 1 + (size + bytesSize);
        int sourceCase = this.zzd;
        if (sourceCase == 6) {
            total += CodedOutputStream.computeStringSize(6, sourceCase == 6 ? (String) zze : "");
        }
        long secondLong = this.zzg;
        if (secondLong != 0L) {
            total += CodedOutputStream.computeInt64Size(8, secondLong);
        }
        // The enum costs no bytes when it equals the number of zzz.zzb.zza; any other value adds
        // field 9.
        if (zzk != zzz.zzb.zza.getNumber()) {
            total += CodedOutputStream.computeEnumSize(9, zzk);
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public void writeTo(CodedOutputStream stream) throws IOException {
        // Writes the fields in the same order and under the same conditions that getSerializedSize
        // counts them, so the two methods must be changed together.
        zzh message = this.zzh_2;
        if (message != null) {
            stream.writeMessage(1, message == null ? zzh.zzb() : message);
        }
        if (this.zzd == 2) {
            stream.writeInt32(2, (Integer) zze);
        }
        int index = 0;
        for (int eventIndex = 0; eventIndex < zzi.size(); eventIndex++) {
            stream.writeMessage(3, zzi.get(eventIndex));
        }
        long firstLong = this.zzf;
        if (firstLong != 0L) {
            stream.writeInt64(4, firstLong);
        }
        for (; index < zzj.size(); index++) {
            stream.writeBytes(5, zzj.get(index));
        }
        int sourceCase = this.zzd;
        if (sourceCase == 6) {
            stream.writeString(6, sourceCase == 6 ? (String) zze : "");
        }
        long secondLong = this.zzg;
        if (secondLong != 0L) {
            stream.writeInt64(8, secondLong);
        }
        if (zzk != zzz.zzb.zza.getNumber()) {
            stream.writeEnum(9, zzk);
        }
    }

    public static zza zzb() {
        return zza.toBuilder();
    }

    /**
     * These static helpers let the builder set private fields; a null argument throws
     * NullPointerException through throw null.
     */
    static void access$2800(zzo target, zzh value) {
        if (value == null) {
            throw null;
        }
        target.zzh_2 = value;
    }

    /**
     * Setting the int form moves the oneof to case 2 and drops any string that was held before.
     */
    static void access$2900(zzo target, int value) {
        target.zzd = 2;
        target.zze = value;
    }

    /**
     * Setting the string form moves the oneof to case 6 and replaces any int held before.
     */
    static void access$3000(zzo target, String value) {
        if (value == null) {
            throw null;
        }
        target.zzd = 6;
        target.zze = value;
    }

    /**
     * Builds the given builder and appends the result, first copying the list if it is still the
     * shared frozen one.
     */
    static void access$3100(zzo target, zzl.zza eventBuilder) {
        if (!target.zzi.isModifiable()) {
            target.zzi = GeneratedMessageLite.mutableCopy(target.zzi);
        }
        target.zzi.add(eventBuilder.build());
    }

    /**
     * Stores the constant's getNumber value; field 9 reads and writes it as a plain number.
     */
    private void zza(zzz.zzb tier) {
        if (tier == null) {
            throw null;
        }
        zzk = tier.getNumber();
    }

    /**
     * Builder over a private copy of the message: each setter calls copyOnWrite first, so neither
     * a message already built nor the default instance is changed.
     */
    public static final class zza extends GeneratedMessageLite.Builder<zzo, zza> implements zzp {
        public zza zza(long value) {
            copyOnWrite();
            ((zzo) instance).zzf = value;
            return this;
        }

        public zza zzb(long value) {
            copyOnWrite();
            ((zzo) instance).zzg = value;
            return this;
        }

        /**
         * Starts from the default instance; callers reach it through zzb(), which calls toBuilder.
         */
        private zza() {
            super(zzo.zza);
        }

        public zza zza(zzh message) {
            copyOnWrite();
            zzo.access$2800(instance, message);
            return this;
        }

        public zza zza(int value) {
            copyOnWrite();
            zzo.access$2900(instance, value);
            return this;
        }

        public zza zza(String value) {
            copyOnWrite();
            zzo.access$3000(instance, value);
            return this;
        }

        public zza zza(zzl.zza eventBuilder) {
            copyOnWrite();
            zzo.access$3100(instance, eventBuilder);
            return this;
        }

        public zza zza(zzz.zzb tier) {
            copyOnWrite();
            ((zzo) instance).zza(tier);
            return this;
        }
    }

    /**
     * Constants for the oneof case in zzd; getNumber returns the case number that zzd holds.
     */
    public enum zzb implements Internal.EnumLite {
        LOG_SOURCE(2),
        LOG_SOURCE_NAME(6),
        SOURCE_NOT_SET(0);

        private final int zze;

        zzb(int number) {
            this.zze = number;
        }

        /**
         * Returns a clone of values().
         */
        public static zzb[] zza() {
            return (zzb[]) values().clone();
        }

        @Override
        public int getNumber() {
            return zze;
        }

        /**
         * Maps a case number to its constant: 0 to SOURCE_NOT_SET, 2 to LOG_SOURCE, 6 to
         * LOG_SOURCE_NAME, and null for any other number.
         */
        public static zzb zza(int value) {
            if (value != 0) {
                if (value != 2) {
                    if (value != 6) {
                        return null;
                    }
                    return LOG_SOURCE_NAME;
                }
                return LOG_SOURCE;
            }
            return SOURCE_NOT_SET;
        }
    }
}
