/*
 * Classifies and orders journey service messages by category. A private priority table drives a
 * descending sort. Separate predicates answer whether a list holds any message of a given category
 * or only informational ones, and a header helper picks the disruption header for display. A
 * message can also carry a comma-separated services attribute, which is split into a list and
 * matched against a service name ignoring case.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class VibeServiceMessageKt {
    /**
     * Attribute key under which a message stores its comma-separated list of service names.
     */
    public static final String ATTRIBUTE_SERVICES = "SERVICES";

    // A higher value means a more important category.
    private static final int getCategoryPriority(VibeServiceMessage message) {
        // INFORMATION and PLANNED_WORK rank equal at 4. Any other category falls to 3, below all
        // named ones, as does a missing category.
        if (message.getCategory() == null) {
            return 3;
        }
        // Example: a DELAY message gets 5 and a LIVETICKER message gets 6, so the sort puts the
        // live ticker first.
        switch (message.getCategory()) {
            case INFORMATION:
            case PLANNED_WORK:
                return 4;
            case DELAY:
                return 5;
            case LIVETICKER:
                return 6;
            case DISRUPTION:
                return 7;
            default:
                return 3;
        }
    }

    // Header of the first disruption message, else of the first message.
    public static final String getFirstHeader(List<? extends VibeServiceMessage> list) {
        // Throws when the list itself is null.
        Intrinsics.checkParameterIsNotNull(list, "$this$firstHeader");
        VibeServiceMessage disruption = null;
        Iterator<? extends VibeServiceMessage> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            VibeServiceMessage next = it.next();
            if (next.getCategory() == VibeServiceMessageCategory.DISRUPTION) {
                disruption = next;
                break;
            }
        }
        // If the disruption's header is null, the code falls back to the first message's header,
        // which may be that same disruption and so still null.
        if (disruption != null) {
            String header = disruption.getHeader();
            if (header != null) {
                return header;
            }
        }
        // With no disruption found, the first message's header decides; an empty list has no first
        // message and gives null.
        VibeServiceMessage firstMessage = CollectionsKt.firstOrNull(list);
        if (firstMessage != null) {
            return firstMessage.getHeader();
        }
        return null;
    }

    public static final boolean getHasAllInformationCategory(List<? extends VibeServiceMessage> list) {
        // A null or empty list counts as not all-information, so the result is false, not
        // vacuously true.
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean allInformation = true;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<? extends VibeServiceMessage> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getCategory() != VibeServiceMessageCategory.INFORMATION) {
                    allInformation = false;
                    break;
                }
            }
        }
        return allInformation;
    }

    public static final boolean getHasAnyDelayCategory(List<? extends VibeServiceMessage> list) {
        // Null and empty lists give false; otherwise the scan stops at the first DELAY message.
        if (list != null) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<? extends VibeServiceMessage> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getCategory() == VibeServiceMessageCategory.DELAY) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static final boolean getHasAnyDisruptionCategory(List<? extends VibeServiceMessage> list) {
        // Same scan as the delay check, matching DISRUPTION instead.
        if (list != null) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<? extends VibeServiceMessage> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getCategory() == VibeServiceMessageCategory.DISRUPTION) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static final boolean getHasAnyInformationCategory(List<? extends VibeServiceMessage> list) {
        // Matches INFORMATION; unlike the all-information check, one such message among others is
        // enough.
        if (list != null) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<? extends VibeServiceMessage> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getCategory() == VibeServiceMessageCategory.INFORMATION) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static final boolean getHasAnyLiveTickerCategory(List<? extends VibeServiceMessage> list) {
        // Matches LIVETICKER; null or empty input gives false.
        if (list != null) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<? extends VibeServiceMessage> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getCategory() == VibeServiceMessageCategory.LIVETICKER) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public static final boolean getHasAnyPlannedWorkCategory(List<? extends VibeServiceMessage> list) {
        // Matches PLANNED_WORK; null or empty input gives false.
        if (list != null) {
            if (!(list instanceof Collection) || !list.isEmpty()) {
                Iterator<? extends VibeServiceMessage> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getCategory() == VibeServiceMessageCategory.PLANNED_WORK) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    // Most important category first.
    public static final List<VibeServiceMessage> getSortByCategory(List<? extends VibeServiceMessage> list) {
        // Returns a new sorted list and leaves the input list unchanged.
        Intrinsics.checkParameterIsNotNull(list, "$this$sortByCategory");
        return CollectionsKt.sortedWith((Iterable) list, (Comparator) new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // The second message is compared against the first, which reverses the order so
                // higher priorities come first. The Kotlin sort is stable, so messages of equal
                // priority, such as INFORMATION and PLANNED_WORK, keep their input order.
                return ComparisonsKt.compareValues(Integer.valueOf(VibeServiceMessageKt.getCategoryPriority((VibeServiceMessage) second)), Integer.valueOf(VibeServiceMessageKt.getCategoryPriority((VibeServiceMessage) first)));
            }
        });
    }

    public static final List<String> getSupportedServices(VibeServiceMessage message) {
        Intrinsics.checkParameterIsNotNull(message, "$this$supportedServices");
        // A missing attribute leads to the empty list returned below.
        String services = (String) message.getAttributes().get(ATTRIBUTE_SERVICES);
        List<String> parts;
        List<String> list = null;
        // Splits on commas with no limit and no trimming, so "bus,tram" gives bus and tram, while
        // "bus, tram" gives bus and " tram" with its leading space.
        if (!(services == null || (parts = StringsKt.split((CharSequence) services, new String[]{","}, false, 0)) == null)) {
            list = CollectionsKt.toList(parts);
        }
        return list != null ? list : CollectionsKt.emptyList();
    }

    public static final boolean hasSupportService(VibeServiceMessage message, String serviceName) {
        Intrinsics.checkParameterIsNotNull(message, "$this$hasSupportService");
        Intrinsics.checkParameterIsNotNull(serviceName, "serviceName");
        List<String> supportedServices = getSupportedServices(message);
        boolean found = false;
        // Compares ignoring case, so "BUS" matches "bus", but spacing must match exactly; a
        // message with no services attribute never matches.
        if (!(supportedServices instanceof Collection) || !supportedServices.isEmpty()) {
            Iterator<String> it = supportedServices.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (StringsKt.equals(serviceName, it.next(), true)) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return found;
    }
}
