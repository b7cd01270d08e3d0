/*
 * native-lib: a stand-in for the app's audio engine (the C++ library behind native_/NativeEngine.kt),
 * written from the app's callers so that the app's own code runs on machines without it.
 *
 * What it does:
 * - A value store for any address (float, int, bool, float array) and listeners registered by
 *   (address, hash code, method name), called back by name ((F)V, (I)V, (Z)V or ([F)V, any
 *   visibility, also on a superclass) on the thread that calls refreshListeners(), and only there.
 *   Changes made by the engine's own worker threads (analysis, export) are queued under a mutex
 *   and delivered at the next refreshListeners(). A Java exception thrown by a callback is cleared.
 * - Time: every refreshListeners() call (one per frame) advances the engine by 1/60 s.
 * - Transport (Engine.transportState 0 stopped, 1 playing, 2 precount, 3 recording),
 *   Engine.progress (0..1 of the beat), Engine.seek, rewind to the cue, loop of the current page of
 *   8 bars while Engine.loopPage is true (bars from Engine.numBars or Engine.bpm when the app sends
 *   one of them, otherwise the whole beat is one page), the precount is a plain 3 seconds on
 *   Engine.recordCountDown, mutes, Channel*.volume linked to Channel*.logVolume
 *   (volume = logVolume^2), "<address>Display" for every float the app sets (recordingGain: dB,
 *   -24..+24; recordingGate: dB, -80..0; any other: the value x 100), meters.
 * - Stems: WAV files (PCM 8/16/24/32 bit or float, any channel count) give the length
 *   (Engine.lengthInSeconds, the longest stem), the beat's peaks (Engine.peakPoints: header
 *   [number of points, length in s], then Engine.numPeakPoints values 0..1) and the meters
 *   (VuMeter[Channel[i]].peak). An MP4/M4A stem gives only its length (from its header) and plays
 *   as silence; the numbers of the JSON peak file (loadJSONPeak) are the beat's peaks when no stem
 *   is a WAV. When no stem length can be read at all, the length is a plain 60 s.
 * - analyzeTrack (worker thread): TrackAnalyzer.progress, then writes into the manifest JSON
 *   "duration" (ms, from the WAV) and "bpm", "rootNoteId", "scaleId" when they are missing (plain
 *   defaults 120, 0, 0; values already there are kept), into the stem JSON "rmsLevels" (the RMS of
 *   each bar of 4 beats at that bpm), the other keys kept; then TrackAnalyzer.done. A file that is
 *   not a readable WAV, or TrackAnalyzer.cancel, gives TrackAnalyzer.failed.
 * - startExportAt (worker thread): a 16-bit stereo 44.1 kHz WAV at the given path (whatever its
 *   extension) of the WAV stems mixed with their volumes and mutes, Engine.exportProgress, then
 *   Engine.exportDone; Engine.cancelExport stops it and removes the file. Its peaks go to
 *   "<path>.peaks" (plain text: the length in s, then one value per line) and to
 *   Export.peakPoints (header as Engine.peakPoints, size from Export.numPeakPoints), which
 *   loadOrCreateExportPathAt also reads or creates.
 *
 * What it doesn't: no audio device, no playback sound, no microphone (a take is silence: while
 * recording ChannelVoice.peakPoints gets silent peaks, header = recorded part of the beat, and
 * the take file of setRecordTrack gets a silent 48 kHz mono WAV when the take ends), no effects
 * (their parameters are only stored), no metronome (its files are only stored), no key or tempo
 * detection (the plain defaults above), no decoding of MP3/AAC/OGG/FLAC.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define T_NONE 0
#define T_FLOAT 1
#define T_INT 2
#define T_BOOL 3
#define T_ARRAY 4

#define FRAME_SECONDS (1.0 / 60.0)
#define PRECOUNT_SECONDS 3.0
#define ENV_RATE 100            /* envelope blocks per second */
#define EXPORT_RATE 44100
#define EXPORT_PEAKS 1000
#define TAKE_RATE 48000
#define DEFAULT_PEAK_POINTS 200
#define DEFAULT_BPM 120.0
#define FALLBACK_LENGTH 60.0

typedef struct {
    int type;
    float f;
    int i;
    int b;
    float *arr;
    int n;
} value_t;

typedef struct {
    char *addr;
    value_t v;
} entry_t;

typedef struct {
    char *addr;
    jint hash;
    char *method;
    jobject ref;
    jmethodID mid;
    int type;
    long seq;
} listener_t;

typedef struct {
    char *addr;
    value_t v;
    int has_excl;
    jint excl;
    int targeted;
    jint thash;
    char *tmethod;
    long seq;
} event_t;

typedef struct {
    char *path;
    double length;
    float *env;
    int env_n;
} stem_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static entry_t *store;
static int store_n, store_cap;
static listener_t *listeners;
static int listeners_n, listeners_cap;
static event_t *queue;
static int queue_n, queue_cap;
static long seq_counter;

static stem_t stems[4];
static int stems_loaded;
static double length_sec;
static float *json_peaks;
static int json_peaks_n;
static float *export_peaks;
static int export_peaks_n;
static double export_length;

static int transport;
static double position;
static double countdown;
static double take_hi;
static int take_points_sent = -1;
static char *record_path;
static int record_permission;
static char *metronome_tick, *metronome_cycle;

/* ---------- small helpers ---------- */

static char *dup_str(const char *s) {
    size_t n = strlen(s) + 1;
    char *d = malloc(n);
    if (d) memcpy(d, s, n);
    return d;
}

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) return NULL;
    char *d = dup_str(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

static void *grow(void *p, int *cap, int need, size_t size) {
    if (need <= *cap) return p;
    int c = *cap ? *cap * 2 : 32;
    while (c < need) c *= 2;
    void *q = realloc(p, (size_t) c * size);
    if (!q) return NULL;
    *cap = c;
    return q;
}

static int ends_with(const char *s, const char *suffix) {
    size_t a = strlen(s), b = strlen(suffix);
    return a >= b && strcmp(s + a - b, suffix) == 0;
}

static double clampd(double v, double lo, double hi) {
    return v < lo ? lo : (v > hi ? hi : v);
}

static uint32_t le16(const unsigned char *p) { return (uint32_t) p[0] | ((uint32_t) p[1] << 8); }

static uint32_t le32(const unsigned char *p) {
    return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
}

static uint32_t be32(const unsigned char *p) {
    return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | (uint32_t) p[3];
}

static void put_le16(unsigned char *p, uint32_t v) { p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; }

static void put_le32(unsigned char *p, uint32_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

static char *read_text(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    size_t cap = 4096, n = 0, r;
    char *buf = malloc(cap);
    while (buf && (r = fread(buf + n, 1, cap - n - 1, f)) > 0) {
        n += r;
        if (n + 1 >= cap) {
            char *b = realloc(buf, cap * 2);
            if (!b) { free(buf); buf = NULL; break; }
            buf = b;
            cap *= 2;
        }
    }
    fclose(f);
    if (buf) buf[n] = 0;
    return buf;
}

static int write_text(const char *path, const char *text) {
    FILE *f = fopen(path, "wb");
    if (!f) return 0;
    size_t n = strlen(text);
    int ok = fwrite(text, 1, n, f) == n;
    return (fclose(f) == 0) && ok;
}

/* ---------- value store and listeners (all under lock) ---------- */

static entry_t *find_entry(const char *addr) {
    for (int k = 0; k < store_n; k++)
        if (strcmp(store[k].addr, addr) == 0) return &store[k];
    return NULL;
}

static entry_t *entry_for(const char *addr) {
    entry_t *e = find_entry(addr);
    if (e) return e;
    entry_t *s = grow(store, &store_cap, store_n + 1, sizeof(entry_t));
    if (!s) return NULL;
    store = s;
    e = &store[store_n];
    memset(e, 0, sizeof(*e));
    e->addr = dup_str(addr);
    if (!e->addr) return NULL;
    store_n++;
    return e;
}

static void put_value(const char *addr, int type, float f, int i, int b, const float *arr, int n) {
    entry_t *e = entry_for(addr);
    if (!e) return;
    free(e->v.arr);
    memset(&e->v, 0, sizeof(e->v));
    e->v.type = type;
    e->v.f = f;
    e->v.i = i;
    e->v.b = b;
    if (type == T_ARRAY) {
        e->v.arr = malloc(sizeof(float) * (size_t) (n > 0 ? n : 1));
        if (e->v.arr && n > 0) memcpy(e->v.arr, arr, sizeof(float) * (size_t) n);
        e->v.n = e->v.arr ? n : 0;
    }
}

static float get_float(const char *addr, float dflt) {
    entry_t *e = find_entry(addr);
    if (!e) return dflt;
    switch (e->v.type) {
        case T_FLOAT: return e->v.f;
        case T_INT: return (float) e->v.i;
        case T_BOOL: return e->v.b ? 1.f : 0.f;
        default: return dflt;
    }
}

static int get_int(const char *addr, int dflt) {
    entry_t *e = find_entry(addr);
    if (!e) return dflt;
    switch (e->v.type) {
        case T_FLOAT: return (int) e->v.f;
        case T_INT: return e->v.i;
        case T_BOOL: return e->v.b;
        default: return dflt;
    }
}

static int get_bool(const char *addr) { return get_float(addr, 0.f) != 0.f; }

static int copy_value(value_t *dst, const value_t *src) {
    *dst = *src;
    dst->arr = NULL;
    if (src->type == T_ARRAY) {
        dst->arr = malloc(sizeof(float) * (size_t) (src->n > 0 ? src->n : 1));
        if (!dst->arr) return 0;
        if (src->n > 0) memcpy(dst->arr, src->arr, sizeof(float) * (size_t) src->n);
    }
    return 1;
}

static void enqueue(const char *addr, int has_excl, jint excl, int targeted, jint thash, const char *tmethod) {
    entry_t *e = find_entry(addr);
    if (!e || e->v.type == T_NONE) return;
    event_t *q = grow(queue, &queue_cap, queue_n + 1, sizeof(event_t));
    if (!q) return;
    queue = q;
    event_t *ev = &queue[queue_n];
    memset(ev, 0, sizeof(*ev));
    ev->addr = dup_str(addr);
    ev->tmethod = tmethod ? dup_str(tmethod) : NULL;
    if (!ev->addr || (tmethod && !ev->tmethod) || !copy_value(&ev->v, &e->v)) {
        free(ev->addr);
        free(ev->tmethod);
        return;
    }
    ev->has_excl = has_excl;
    ev->excl = excl;
    ev->targeted = targeted;
    ev->thash = thash;
    ev->seq = ++seq_counter;
    queue_n++;
}

static void notify_all(const char *addr) { enqueue(addr, 0, 0, 0, 0, NULL); }

/* values the engine itself changes: always delivered */
static void eset_float(const char *addr, float f) { put_value(addr, T_FLOAT, f, 0, 0, NULL, 0); notify_all(addr); }
static void eset_int(const char *addr, int i) { put_value(addr, T_INT, 0, i, 0, NULL, 0); notify_all(addr); }
static void eset_bool(const char *addr, int b) { put_value(addr, T_BOOL, 0, 0, b ? 1 : 0, NULL, 0); notify_all(addr); }
static void eset_array(const char *addr, const float *a, int n) { put_value(addr, T_ARRAY, 0, 0, 0, a, n); notify_all(addr); }

/* only delivered when the value changes (meters, cue flag) */
static void eset_float_changed(const char *addr, float f) {
    entry_t *e = find_entry(addr);
    if (e && e->v.type == T_FLOAT && e->v.f == f) return;
    eset_float(addr, f);
}

static void eset_bool_changed(const char *addr, int b) {
    entry_t *e = find_entry(addr);
    if (e && e->v.type == T_BOOL && e->v.b == (b ? 1 : 0)) return;
    eset_bool(addr, b);
}

static void free_listener(JNIEnv *env, listener_t *l) {
    if (env && l->ref) (*env)->DeleteGlobalRef(env, l->ref);
    free(l->addr);
    free(l->method);
}

/* ---------- beat length, pages, peaks ---------- */

static void resample_peaks(const float *src, int src_n, float *dst, int n) {
    for (int j = 0; j < n; j++) {
        float m = 0.f;
        if (src_n > 0) {
            long a = (long) j * src_n / n, b = (long) (j + 1) * src_n / n;
            if (b <= a) b = a + 1;
            if (b > src_n) b = src_n;
            if (a >= src_n) a = src_n - 1;
            for (long k = a; k < b; k++) if (src[k] > m) m = src[k];
        }
        dst[j] = m > 1.f ? 1.f : m;
    }
}

static void send_peaks(const char *addr, const float *src, int src_n, int n, double len) {
    if (n <= 0) n = DEFAULT_PEAK_POINTS;
    float *out = malloc(sizeof(float) * (size_t) (n + 2));
    if (!out) return;
    out[0] = (float) n;
    out[1] = (float) len;
    resample_peaks(src, src_n, out + 2, n);
    eset_array(addr, out, n + 2);
    free(out);
}

static void send_beat_peaks(void) {
    int n = get_int("Engine.numPeakPoints", DEFAULT_PEAK_POINTS);
    int m = 0;
    for (int c = 0; c < 4; c++) if (stems[c].env_n > m) m = stems[c].env_n;
    if (m > 0) {
        float *mix = calloc((size_t) m, sizeof(float));
        if (!mix) return;
        for (int c = 0; c < 4; c++)
            for (int k = 0; k < stems[c].env_n; k++) mix[k] += stems[c].env[k];
        send_peaks("Engine.peakPoints", mix, m, n, length_sec);
        free(mix);
    } else if (json_peaks_n > 0) {
        send_peaks("Engine.peakPoints", json_peaks, json_peaks_n, n, length_sec);
    } else if (stems_loaded) {
        send_peaks("Engine.peakPoints", NULL, 0, n, length_sec);
    }
}

static void send_export_peaks(void) {
    if (export_peaks_n <= 0) return;
    send_peaks("Export.peakPoints", export_peaks, export_peaks_n,
               get_int("Export.numPeakPoints", DEFAULT_PEAK_POINTS), export_length);
}

static void page_bounds(double p, double *ps, double *pe) {
    double bar = 0;
    int bars = get_int("Engine.numBars", 0);
    float bpm = get_float("Engine.bpm", 0.f);
    if (bars > 0 && length_sec > 0) bar = length_sec / bars;
    else if (bpm > 0) bar = 240.0 / bpm;
    if (bar <= 0 || length_sec <= 0) {
        *ps = 0;
        *pe = length_sec;
        return;
    }
    double page = 8 * bar;
    long k = (long) floor(p / page + 1e-9);
    if (k > 0 && k * page >= length_sec) k--;
    *ps = k * page;
    *pe = *ps + page < length_sec ? *ps + page : length_sec;
}

static double cue_position(void) {
    double ps = 0, pe = 0;
    if (get_bool("Engine.loopPage")) page_bounds(position, &ps, &pe);
    return ps;
}

static void send_position(void) {
    eset_float("Engine.progress", length_sec > 0 ? (float) (position / length_sec) : 0.f);
    eset_bool_changed("Engine.positionIsCue", fabs(position - cue_position()) < 1e-6);
}

/* ---------- the take (silence) ---------- */

static void send_voice_peaks(void) {
    int n = get_int("ChannelVoice.numPeakPoints", 0);
    if (n <= 0) n = 100;
    float *out = calloc((size_t) n + 1, sizeof(float));
    if (!out) return;
    out[0] = length_sec > 0 ? (float) clampd(take_hi / length_sec, 0, 1) : 0.f;
    eset_array("ChannelVoice.peakPoints", out, n + 1);
    free(out);
}

static int write_wav_header(FILE *f, int channels, int rate, uint32_t frames) {
    unsigned char h[44];
    uint32_t data = frames * (uint32_t) channels * 2;
    memcpy(h, "RIFF", 4);
    put_le32(h + 4, 36 + data);
    memcpy(h + 8, "WAVEfmt ", 8);
    put_le32(h + 16, 16);
    put_le16(h + 20, 1);
    put_le16(h + 22, (uint32_t) channels);
    put_le32(h + 24, (uint32_t) rate);
    put_le32(h + 28, (uint32_t) rate * (uint32_t) channels * 2);
    put_le16(h + 32, (uint32_t) channels * 2);
    put_le16(h + 34, 16);
    memcpy(h + 36, "data", 4);
    put_le32(h + 40, data);
    return fwrite(h, 1, 44, f) == 44;
}

static void write_take(void) {
    if (!record_path) return;
    FILE *f = fopen(record_path, "wb");
    if (!f) return;
    uint32_t frames = (uint32_t) lround(take_hi * TAKE_RATE);
    static const unsigned char zeros[4096];
    write_wav_header(f, 1, TAKE_RATE, frames);
    uint64_t left = (uint64_t) frames * 2;
    while (left > 0) {
        size_t k = left > sizeof(zeros) ? sizeof(zeros) : (size_t) left;
        if (fwrite(zeros, 1, k, f) != k) break;
        left -= k;
    }
    fclose(f);
}

static void set_transport(int state) {
    if (transport == 3 && state != 3) write_take();
    transport = state;
    eset_int("Engine.transportState", state);
}

/* ---------- WAV reading ---------- */

typedef struct {
    FILE *f;
    int format;     /* 1 integer PCM, 3 float */
    int bits;
    int channels;
    int rate;
    long data_off;
    long frames;
    int frame_bytes;
} wav_t;

static int wav_open(wav_t *w, const char *path) {
    memset(w, 0, sizeof(*w));
    FILE *f = fopen(path, "rb");
    if (!f) return 0;
    unsigned char h[40];
    int have_fmt = 0;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) != 0 || memcmp(h + 8, "WAVE", 4) != 0) goto fail;
    for (;;) {
        if (fread(h, 1, 8, f) != 8) goto fail;
        uint32_t size = le32(h + 4);
        long start = ftell(f);
        if (memcmp(h, "fmt ", 4) == 0) {
            if (size < 16 || fread(h, 1, size < 40 ? size : 40, f) < 16) goto fail;
            w->format = (int) le16(h);
            w->channels = (int) le16(h + 2);
            w->rate = (int) le32(h + 4);
            w->bits = (int) le16(h + 14);
            if (w->format == 0xFFFE && size >= 26) w->format = (int) le16(h + 24);
            have_fmt = 1;
        } else if (memcmp(h, "data", 4) == 0) {
            if (!have_fmt) goto fail;
            if (!(w->format == 1 && (w->bits == 8 || w->bits == 16 || w->bits == 24 || w->bits == 32)) &&
                !(w->format == 3 && (w->bits == 32 || w->bits == 64)))
                goto fail;
            if (w->channels < 1 || w->rate <= 0) goto fail;
            w->frame_bytes = w->channels * w->bits / 8;
            w->data_off = start;
            fseek(f, 0, SEEK_END);
            long avail = ftell(f) - start;
            if (avail < 0) avail = 0;
            if (size != 0 && size != 0xFFFFFFFFu && (long) size < avail) avail = (long) size;
            w->frames = avail / w->frame_bytes;
            w->f = f;
            return 1;
        }
        if (fseek(f, start + (long) size + (size & 1), SEEK_SET) != 0) goto fail;
    }
fail:
    fclose(f);
    return 0;
}

static void wav_close(wav_t *w) {
    if (w->f) fclose(w->f);
    w->f = NULL;
}

static double wav_seconds(const wav_t *w) { return (double) w->frames / w->rate; }

static float sample_at(const wav_t *w, const unsigned char *p) {
    if (w->format == 3) {
        if (w->bits == 32) {
            uint32_t u = le32(p);
            float v;
            memcpy(&v, &u, 4);
            return v;
        }
        uint64_t u = (uint64_t) le32(p) | ((uint64_t) le32(p + 4) << 32);
        double d;
        memcpy(&d, &u, 8);
        return (float) d;
    }
    switch (w->bits) {
        case 8: return ((int) p[0] - 128) / 128.f;
        case 16: return (int16_t) le16(p) / 32768.f;
        case 24: {
            int32_t v = (int32_t) ((uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16));
            if (v & 0x800000) v -= 0x1000000;
            return v / 8388608.f;
        }
        default: return (float) ((int32_t) le32(p) / 2147483648.0);
    }
}

/* reads count frames from frame start as interleaved stereo floats; past the end: silence */
static long wav_read(wav_t *w, long start, long count, float *out, unsigned char *buf) {
    long got = 0;
    if (start < w->frames && start >= 0) {
        long want = count < w->frames - start ? count : w->frames - start;
        if (fseek(w->f, w->data_off + start * w->frame_bytes, SEEK_SET) == 0)
            got = (long) fread(buf, (size_t) w->frame_bytes, (size_t) want, w->f);
    }
    int bps = w->bits / 8;
    for (long k = 0; k < got; k++) {
        const unsigned char *p = buf + k * w->frame_bytes;
        float l = sample_at(w, p);
        float r = w->channels > 1 ? sample_at(w, p + bps) : l;
        out[2 * k] = l;
        out[2 * k + 1] = r;
    }
    for (long k = got; k < count; k++) out[2 * k] = out[2 * k + 1] = 0.f;
    return got;
}

#define READ_FRAMES 16384

/* envelope: max |sample| per 1/ENV_RATE s */
static int wav_envelope(const char *path, float **env, int *env_n, double *seconds) {
    wav_t w;
    if (!wav_open(&w, path)) return 0;
    long block = w.rate / ENV_RATE > 0 ? w.rate / ENV_RATE : 1;
    int n = (int) ((w.frames + block - 1) / block);
    float *e = calloc((size_t) (n > 0 ? n : 1), sizeof(float));
    float *out = malloc(sizeof(float) * 2 * READ_FRAMES);
    unsigned char *buf = malloc((size_t) w.frame_bytes * READ_FRAMES);
    if (!e || !out || !buf) {
        free(e); free(out); free(buf);
        wav_close(&w);
        return 0;
    }
    for (long s = 0; s < w.frames; s += READ_FRAMES) {
        long got = wav_read(&w, s, READ_FRAMES, out, buf);
        for (long k = 0; k < got; k++) {
            float a = fabsf(out[2 * k]), b = fabsf(out[2 * k + 1]);
            float m = a > b ? a : b;
            if (!(m <= 1.f)) m = 1.f;
            int idx = (int) ((s + k) / block);
            if (m > e[idx]) e[idx] = m;
        }
    }
    free(out);
    free(buf);
    *seconds = wav_seconds(&w);
    wav_close(&w);
    *env = e;
    *env_n = n;
    return 1;
}

/* ---------- MP4/M4A length (mvhd) ---------- */

static int find_box(FILE *f, long from, long to, const char *type, long *content, long *end) {
    unsigned char h[16];
    long p = from;
    while (p + 8 <= to) {
        if (fseek(f, p, SEEK_SET) != 0 || fread(h, 1, 8, f) != 8) return 0;
        uint64_t size = be32(h);
        long head = 8;
        if (size == 1) {
            if (fread(h + 8, 1, 8, f) != 8) return 0;
            size = ((uint64_t) be32(h + 8) << 32) | be32(h + 12);
            head = 16;
        } else if (size == 0) {
            size = (uint64_t) (to - p);
        }
        if (size < (uint64_t) head) return 0;
        if (memcmp(h + 4, type, 4) == 0) {
            *content = p + head;
            *end = p + (long) size;
            return 1;
        }
        p += (long) size;
    }
    return 0;
}

static double mp4_seconds(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) return 0;
    double seconds = 0;
    long c, e, c2, e2;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    if (find_box(f, 0, size, "moov", &c, &e) && find_box(f, c, e, "mvhd", &c2, &e2)) {
        unsigned char h[32];
        if (fseek(f, c2, SEEK_SET) == 0 && fread(h, 1, 32, f) == 32) {
            if (h[0] == 1) {
                uint32_t scale = be32(h + 20);
                uint64_t dur = ((uint64_t) be32(h + 24) << 32) | be32(h + 28);
                if (scale) seconds = (double) dur / scale;
            } else {
                uint32_t scale = be32(h + 12);
                uint32_t dur = be32(h + 16);
                if (scale) seconds = (double) dur / scale;
            }
        }
    }
    fclose(f);
    return seconds;
}

/* ---------- numbers in text: the .peaks file and the JSON peak file ---------- */

static int parse_number(const char **p, float *out) {
    char *end;
    double d = strtod(*p, &end);
    if (end == *p) return 0;
    *p = end;
    *out = (float) d;
    return 1;
}

/* every number of text, in order */
static int numbers_of(const char *text, float **out) {
    int n = 0, cap = 0;
    float *a = NULL, v;
    const char *p = text;
    while (*p) {
        if ((*p >= '0' && *p <= '9') || *p == '-' || *p == '.') {
            if (parse_number(&p, &v)) {
                float *b = grow(a, &cap, n + 1, sizeof(float));
                if (!b) break;
                a = b;
                a[n++] = v;
                continue;
            }
        }
        p++;
    }
    *out = a;
    return n;
}

/* the longest JSON array made only of numbers */
static int longest_number_array(const char *text, float **out) {
    int best_n = 0;
    float *best = NULL;
    for (const char *s = strchr(text, '['); s; s = strchr(s + 1, '[')) {
        const char *p = s + 1;
        int n = 0, cap = 0, ok = 0;
        float *a = NULL, v;
        for (;;) {
            while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r' || *p == ',') p++;
            if (*p == ']') { ok = 1; break; }
            if (!parse_number(&p, &v)) break;
            float *b = grow(a, &cap, n + 1, sizeof(float));
            if (!b) break;
            a = b;
            a[n++] = v;
        }
        if (ok && n > best_n) {
            free(best);
            best = a;
            best_n = n;
        } else {
            free(a);
        }
    }
    *out = best;
    return best_n;
}

/* ---------- editing a flat JSON object: keep the other members, append the new ones ---------- */

typedef struct {
    const char *key;
    int key_len;
    const char *val;
    int val_len;
} member_t;

static const char *skip_ws(const char *p) {
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') p++;
    return p;
}

static const char *skip_string(const char *p) {
    for (p++; *p && *p != '"'; p++)
        if (*p == '\\' && p[1]) p++;
    return *p ? p + 1 : NULL;
}

static const char *skip_value(const char *p) {
    if (*p == '"') return skip_string(p);
    if (*p == '{' || *p == '[') {
        int depth = 0;
        while (*p) {
            if (*p == '"') {
                p = skip_string(p);
                if (!p) return NULL;
                continue;
            }
            if (*p == '{' || *p == '[') depth++;
            else if ((*p == '}' || *p == ']') && --depth == 0) return p + 1;
            p++;
        }
        return NULL;
    }
    const char *s = p;
    while (*p && *p != ',' && *p != '}' && *p != ']' && *p != ' ' && *p != '\t' && *p != '\n' && *p != '\r') p++;
    return p > s ? p : NULL;
}

/* the members of the object in text, or -1 when it is not an object */
static int json_members(const char *text, member_t **out) {
    member_t *m = NULL;
    int n = 0, cap = 0;
    const char *p = skip_ws(text);
    *out = NULL;
    if (*p != '{') return -1;
    p = skip_ws(p + 1);
    if (*p == '}') return 0;
    for (;;) {
        if (*p != '"') goto fail;
        const char *ke = skip_string(p);
        if (!ke) goto fail;
        const char *v = skip_ws(ke);
        if (*v != ':') goto fail;
        v = skip_ws(v + 1);
        const char *ve = skip_value(v);
        if (!ve) goto fail;
        member_t *g = grow(m, &cap, n + 1, sizeof(member_t));
        if (!g) goto fail;
        m = g;
        m[n].key = p + 1;
        m[n].key_len = (int) (ke - 1 - (p + 1));
        m[n].val = v;
        m[n].val_len = (int) (ve - v);
        n++;
        p = skip_ws(ve);
        if (*p == ',') {
            p = skip_ws(p + 1);
            continue;
        }
        if (*p == '}') break;
        goto fail;
    }
    *out = m;
    return n;
fail:
    free(m);
    return -1;
}

static const member_t *json_find(const member_t *m, int n, const char *key) {
    for (int k = 0; k < n; k++)
        if ((size_t) m[k].key_len == strlen(key) && strncmp(m[k].key, key, (size_t) m[k].key_len) == 0) return &m[k];
    return NULL;
}

/* writes to path the members of m except those named in drop, then extra (members text) */
static int json_write(const char *path, const member_t *m, int n, const char **drop, int ndrop, const char *extra) {
    size_t size = strlen(extra) + 8;
    for (int k = 0; k < n; k++) size += (size_t) m[k].key_len + (size_t) m[k].val_len + 4;
    char *out = malloc(size), *o = out;
    if (!out) return 0;
    *o++ = '{';
    for (int k = 0; k < n; k++) {
        int skip = 0;
        for (int d = 0; d < ndrop; d++)
            if ((size_t) m[k].key_len == strlen(drop[d]) && strncmp(m[k].key, drop[d], (size_t) m[k].key_len) == 0) skip = 1;
        if (skip) continue;
        if (o > out + 1) *o++ = ',';
        *o++ = '"';
        memcpy(o, m[k].key, (size_t) m[k].key_len);
        o += m[k].key_len;
        *o++ = '"';
        *o++ = ':';
        memcpy(o, m[k].val, (size_t) m[k].val_len);
        o += m[k].val_len;
    }
    if (*extra) {
        if (o > out + 1) *o++ = ',';
        memcpy(o, extra, strlen(extra));
        o += strlen(extra);
    }
    *o++ = '}';
    *o = 0;
    int ok = write_text(path, out);
    free(out);
    return ok;
}

/* ---------- analysis (worker thread) ---------- */

typedef struct {
    char *audio;
    char *manifest;
    char *stem;
} analysis_t;

static void *analysis_run(void *arg) {
    analysis_t *a = arg;
    int ok = 0;
    wav_t w;
    char *manifest = NULL, *stem = NULL, *rms = NULL;
    member_t *mm = NULL, *sm = NULL;
    double *sums = NULL;
    float *out = NULL;
    unsigned char *buf = NULL;

    if (!wav_open(&w, a->audio)) goto end;
    manifest = read_text(a->manifest);
    if (!manifest) manifest = dup_str("{}");
    stem = read_text(a->stem);
    if (!stem) stem = dup_str("{}");
    int mn = manifest ? json_members(manifest, &mm) : -1;
    int sn = stem ? json_members(stem, &sm) : -1;
    if (mn < 0 || sn < 0) goto close;

    const member_t *bm = json_find(mm, mn, "bpm");
    double bpm = bm ? strtod(bm->val, NULL) : 0;
    int keep_bpm = bm && bpm > 0 && isfinite(bpm);
    if (!keep_bpm) bpm = DEFAULT_BPM;
    long bar = (long) llround(w.rate * 240.0 / bpm);
    if (bar < 1) bar = 1;
    long bars = (w.frames + bar - 1) / bar;
    sums = calloc((size_t) (bars > 0 ? bars : 1), sizeof(double));
    out = malloc(sizeof(float) * 2 * READ_FRAMES);
    buf = malloc((size_t) w.frame_bytes * READ_FRAMES);
    rms = malloc((size_t) bars * 16 + 32);
    if (!sums || !out || !buf || !rms) goto close;

    float last = -1.f;
    for (long s = 0; s < w.frames; s += READ_FRAMES) {
        long got = wav_read(&w, s, READ_FRAMES, out, buf);
        for (long k = 0; k < got; k++) {
            double mono = (out[2 * k] + out[2 * k + 1]) * 0.5;
            sums[(s + k) / bar] += mono * mono;
        }
        float progress = (float) (s + got) / (float) w.frames;
        pthread_mutex_lock(&lock);
        int cancelled = get_bool("TrackAnalyzer.cancel");
        if (!cancelled && progress - last >= 0.05f && progress < 1.f) {
            eset_float("TrackAnalyzer.progress", progress);
            last = progress;
        }
        pthread_mutex_unlock(&lock);
        if (cancelled) goto close;
    }

    char *r = rms;
    r += sprintf(r, "\"rmsLevels\":[");
    for (long b = 0; b < bars; b++) {
        long count = w.frames - b * bar < bar ? w.frames - b * bar : bar;
        double level = count > 0 ? sqrt(sums[b] / count) : 0.0;
        r += sprintf(r, "%s%.6f", b ? "," : "", isfinite(level) ? clampd(level, 0, 1e6) : 0.0);
    }
    sprintf(r, "]");

    char extra[160];
    int e = snprintf(extra, sizeof(extra), "\"duration\":%lld", (long long) llround(w.frames * 1000.0 / w.rate));
    if (!keep_bpm) e += snprintf(extra + e, sizeof(extra) - (size_t) e, ",\"bpm\":%.6g", bpm);
    if (!json_find(mm, mn, "rootNoteId")) e += snprintf(extra + e, sizeof(extra) - (size_t) e, ",\"rootNoteId\":0");
    if (!json_find(mm, mn, "scaleId")) snprintf(extra + e, sizeof(extra) - (size_t) e, ",\"scaleId\":0");
    const char *manifest_drop[] = {"duration", "bpm"};
    const char *stem_drop[] = {"rmsLevels"};
    ok = json_write(a->manifest, mm, mn, manifest_drop, keep_bpm ? 1 : 2, extra)
         && json_write(a->stem, sm, sn, stem_drop, 1, rms);
close:
    wav_close(&w);
end:
    pthread_mutex_lock(&lock);
    if (ok) {
        eset_float("TrackAnalyzer.progress", 1.f);
        eset_bool("TrackAnalyzer.done", 1);
    } else {
        eset_bool("TrackAnalyzer.failed", 1);
    }
    pthread_mutex_unlock(&lock);
    free(manifest);
    free(stem);
    free(mm);
    free(sm);
    free(sums);
    free(out);
    free(buf);
    free(rms);
    free(a->audio);
    free(a->manifest);
    free(a->stem);
    free(a);
    return NULL;
}

/* ---------- export (worker thread) ---------- */

#define EXPORT_BLOCK 4096

typedef struct {
    char *path;
    char *stems[4];
    float volume[4];
    double length;
} export_t;

static void write_peaks_file(const char *peaks_path, const float *p, int n, double len) {
    FILE *f = fopen(peaks_path, "w");
    if (!f) return;
    fprintf(f, "%.6f\n", len);
    for (int k = 0; k < n; k++) fprintf(f, "%.6f\n", p[k]);
    fclose(f);
}

static void set_export_peaks(const float *p, int n, double len) {
    float *c = malloc(sizeof(float) * (size_t) (n > 0 ? n : 1));
    if (!c) return;
    if (n > 0) memcpy(c, p, sizeof(float) * (size_t) n);
    free(export_peaks);
    export_peaks = c;
    export_peaks_n = n;
    export_length = len;
    send_export_peaks();
}

static void *export_run(void *arg) {
    export_t *x = arg;
    wav_t w[4];
    int open[4] = {0, 0, 0, 0};
    int ok = 0, cancelled = 0;
    uint32_t frames = (uint32_t) ceil(x->length * EXPORT_RATE);
    int npk = frames < EXPORT_PEAKS ? (int) frames : EXPORT_PEAKS;
    float *peaks = calloc(EXPORT_PEAKS, sizeof(float));
    float *mix = malloc(sizeof(float) * 2 * EXPORT_BLOCK);
    unsigned char *pcm = malloc(4 * EXPORT_BLOCK);
    float *src = NULL;
    unsigned char *buf = NULL;
    long src_cap = 0;
    size_t buf_cap = 0;
    char *peaks_path = malloc(strlen(x->path) + 7);
    FILE *f = fopen(x->path, "wb");

    for (int c = 0; c < 4; c++)
        if (x->stems[c]) open[c] = wav_open(&w[c], x->stems[c]);
    if (!f || !peaks || !mix || !pcm || !peaks_path || !write_wav_header(f, 2, EXPORT_RATE, frames)) goto done;

    float last = -1.f;
    for (uint32_t s = 0; s < frames; s += EXPORT_BLOCK) {
        long n = frames - s < EXPORT_BLOCK ? (long) (frames - s) : EXPORT_BLOCK;
        memset(mix, 0, sizeof(float) * 2 * (size_t) n);
        for (int c = 0; c < 4; c++) {
            if (!open[c]) continue;
            double ratio = (double) w[c].rate / EXPORT_RATE;
            long first = (long) floor(s * ratio);
            long need = (long) ceil((s + n) * ratio) - first + 2;
            if (need > src_cap) {
                float *ns = realloc(src, sizeof(float) * 2 * (size_t) need);
                if (!ns) goto done;
                src = ns;
                src_cap = need;
            }
            if ((size_t) w[c].frame_bytes * (size_t) need > buf_cap) {
                unsigned char *nb = realloc(buf, (size_t) w[c].frame_bytes * (size_t) need);
                if (!nb) goto done;
                buf = nb;
                buf_cap = (size_t) w[c].frame_bytes * (size_t) need;
            }
            wav_read(&w[c], first, need, src, buf);
            for (long k = 0; k < n; k++) {
                double t = (s + k) * ratio - first;
                long i = (long) t;
                float fr = (float) (t - i);
                if (i + 1 >= need) i = need - 2;
                mix[2 * k] += x->volume[c] * (src[2 * i] * (1.f - fr) + src[2 * i + 2] * fr);
                mix[2 * k + 1] += x->volume[c] * (src[2 * i + 1] * (1.f - fr) + src[2 * i + 3] * fr);
            }
        }
        for (long k = 0; k < n; k++) {
            float l = (float) clampd(mix[2 * k], -1, 1), r = (float) clampd(mix[2 * k + 1], -1, 1);
            put_le16(pcm + 4 * k, (uint32_t) (int32_t) lrintf(l * 32767.f) & 0xffff);
            put_le16(pcm + 4 * k + 2, (uint32_t) (int32_t) lrintf(r * 32767.f) & 0xffff);
            float m = fabsf(l) > fabsf(r) ? fabsf(l) : fabsf(r);
            int idx = (int) ((uint64_t) (s + k) * (uint64_t) npk / frames);
            if (m > peaks[idx]) peaks[idx] = m;
        }
        if (fwrite(pcm, 4, (size_t) n, f) != (size_t) n) goto done;
        float progress = (float) (s + n) / (float) frames;
        pthread_mutex_lock(&lock);
        cancelled = get_bool("Engine.cancelExport");
        if (!cancelled && progress - last >= 0.01f && progress < 1.f) {
            eset_float("Engine.exportProgress", progress);
            last = progress;
        }
        pthread_mutex_unlock(&lock);
        if (cancelled) goto done;
    }
    ok = 1;
done:
    if (f && fclose(f) != 0) ok = 0;
    for (int c = 0; c < 4; c++)
        if (open[c]) wav_close(&w[c]);
    if (!ok) remove(x->path);
    pthread_mutex_lock(&lock);
    if (ok) {
        sprintf(peaks_path, "%s.peaks", x->path);
        write_peaks_file(peaks_path, peaks, npk, x->length);
        set_export_peaks(peaks, npk, x->length);
        eset_float("Engine.exportProgress", 1.f);
        eset_bool("Engine.exportDone", 1);
    }
    pthread_mutex_unlock(&lock);
    free(peaks);
    free(mix);
    free(pcm);
    free(src);
    free(buf);
    free(peaks_path);
    free(x->path);
    for (int c = 0; c < 4; c++) free(x->stems[c]);
    free(x);
    return NULL;
}

static int start_thread(void *(*run)(void *), void *arg) {
    pthread_t t;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    int ok = pthread_create(&t, &attr, run, arg) == 0;
    pthread_attr_destroy(&attr);
    return ok;
}

/* ---------- time: one frame per refreshListeners() (under lock) ---------- */

static void tick(void) {
    if (transport == 2) {
        countdown -= FRAME_SECONDS;
        if (countdown <= 1e-9) {
            countdown = 0;
            eset_float("Engine.recordCountDown", 0.f);
            take_points_sent = -1;
            set_transport(3);
        } else {
            eset_float("Engine.recordCountDown", (float) countdown);
        }
    } else if ((transport == 1 || transport == 3) && length_sec > 0) {
        double ps, pe;
        page_bounds(position, &ps, &pe);
        position += FRAME_SECONDS;
        if (transport == 3 && position > take_hi) take_hi = position < length_sec ? position : length_sec;
        if (get_bool("Engine.loopPage")) {
            if (position >= pe) position = ps;
        } else if (position >= length_sec) {
            position = 0;
            set_transport(0);
        }
        send_position();
    }
    if (transport == 3 && length_sec > 0) {
        int n = get_int("ChannelVoice.numPeakPoints", 0);
        int covered = (int) (take_hi / length_sec * (n > 0 ? n : 100));
        if (covered != take_points_sent) {
            take_points_sent = covered;
            send_voice_peaks();
        }
    }
    for (int c = 0; c < 4; c++) {
        char addr[48], mute[48], vol[48];
        snprintf(addr, sizeof(addr), "VuMeter[Channel[%d]].peak", c);
        snprintf(mute, sizeof(mute), "Channel[%d].mute", c);
        snprintf(vol, sizeof(vol), "Channel[%d].volume", c);
        float level = 0.f;
        if ((transport == 1 || transport == 3) && stems[c].env_n > 0 && !get_bool(mute)) {
            int k = (int) (position * ENV_RATE);
            if (k >= stems[c].env_n) k = stems[c].env_n - 1;
            level = stems[c].env[k] * (float) clampd(get_float(vol, 1.f), 0, 1);
        }
        eset_float_changed(addr, level);
    }
}

/* ---------- values set by the app (under lock) ---------- */

static void set_display(const char *addr, float f) {
    char *d = malloc(strlen(addr) + 8);
    if (!d) return;
    sprintf(d, "%sDisplay", addr);
    float shown = f * 100.f;
    if (strcmp(addr, "ChannelVoice.recordingGain") == 0) shown = (f - 0.5f) * 48.f;
    else if (strcmp(addr, "ChannelVoice.recordingGate") == 0) shown = (f - 1.f) * 80.f;
    eset_float(d, shown);
    free(d);
}

static void set_linked(const char *addr, const char *from, const char *to, float f) {
    size_t base = strlen(addr) - strlen(from);
    char *other = malloc(base + strlen(to) + 1);
    if (!other) return;
    memcpy(other, addr, base);
    strcpy(other + base, to);
    eset_float(other, f);
    set_display(other, f);
    free(other);
}

static void clear_take(void) {
    take_hi = 0;
    take_points_sent = -1;
    if (transport != 3) write_take();
    send_voice_peaks();
}

static void app_set(const char *addr, int type, float f, int i, int b, int has_excl, jint excl) {
    put_value(addr, type, f, i, b, NULL, 0);
    enqueue(addr, has_excl, excl, 0, 0, NULL);
    if (type == T_FLOAT && !ends_with(addr, "Display")) {
        set_display(addr, f);
        if (ends_with(addr, ".logVolume")) set_linked(addr, ".logVolume", ".volume", f * f);
        else if (ends_with(addr, ".volume")) set_linked(addr, ".volume", ".logVolume", (float) sqrt(clampd(f, 0, 1)));
    }
    if (strcmp(addr, "Engine.seek") == 0) {
        position = clampd(get_float(addr, 0.f), 0, 1) * length_sec;
        send_position();
    } else if (strcmp(addr, "Engine.loopPage") == 0) {
        eset_bool_changed("Engine.positionIsCue", fabs(position - cue_position()) < 1e-6);
    } else if (strcmp(addr, "Engine.numPeakPoints") == 0) {
        send_beat_peaks();
    } else if (strcmp(addr, "Export.numPeakPoints") == 0) {
        send_export_peaks();
    } else if (strcmp(addr, "ChannelVoice.numPeakPoints") == 0) {
        send_voice_peaks();
    } else if (strcmp(addr, "ChannelVoice.clearVoiceTrack") == 0 && get_bool(addr)) {
        clear_take();
    }
}

static void app_set_j(JNIEnv *env, jstring jaddr, int type, float f, int i, int b, int has_excl, jint excl) {
    char *addr = jstr(env, jaddr);
    if (!addr) return;
    pthread_mutex_lock(&lock);
    app_set(addr, type, f, i, b, has_excl, excl);
    pthread_mutex_unlock(&lock);
    free(addr);
}

/* ---------- stems ---------- */

static void free_stem(stem_t *s) {
    free(s->path);
    free(s->env);
    memset(s, 0, sizeof(*s));
}

static void update_length(void) {
    double len = 0;
    for (int c = 0; c < 4; c++)
        if (stems[c].length > len) len = stems[c].length;
    if (len <= 0 && stems_loaded) len = FALLBACK_LENGTH;
    length_sec = len;
    eset_float("Engine.lengthInSeconds", (float) len);
    if (position > length_sec) position = 0;
    send_position();
}

/* ---------- JNI ---------- */

#define JNI_NAME(name) Java_com_evlevan_rapmaker_native_1_NativeEngine_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    pthread_mutex_lock(&lock);
    put_value("Engine.transportState", T_INT, 0, 0, 0, NULL, 0);
    put_value("Engine.progress", T_FLOAT, 0, 0, 0, NULL, 0);
    put_value("Engine.loopPage", T_BOOL, 0, 0, 0, NULL, 0);
    put_value("Engine.positionIsCue", T_BOOL, 0, 0, 1, NULL, 0);
    put_value("VuMeter[ChannelVoice].peak", T_FLOAT, 0, 0, 0, NULL, 0);
    put_value("VuMeter[ChannelVoice].peakLeft", T_FLOAT, 0, 0, 0, NULL, 0);
    put_value("VuMeter[ChannelVoice].peakRight", T_FLOAT, 0, 0, 0, NULL, 0);
    for (int c = 0; c < 4; c++) {
        char addr[48];
        snprintf(addr, sizeof(addr), "VuMeter[Channel[%d]].peak", c);
        put_value(addr, T_FLOAT, 0, 0, 0, NULL, 0);
    }
    pthread_mutex_unlock(&lock);
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL JNI_NAME(initialiseNativeInternal)(JNIEnv *env, jobject thiz, jobject context) {
    (void) env; (void) thiz; (void) context;
}

JNIEXPORT void JNICALL JNI_NAME(setAudioDeviceEnabled)(JNIEnv *env, jobject thiz, jboolean enabled) {
    (void) env; (void) thiz; (void) enabled;
}

JNIEXPORT void JNICALL JNI_NAME(setRecordPermission)(JNIEnv *env, jobject thiz, jboolean granted) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    record_permission = granted ? 1 : 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL JNI_NAME(getSampleRate)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return 48000;
}

JNIEXPORT jint JNICALL JNI_NAME(getBufferSize)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    return 192;
}

JNIEXPORT void JNICALL JNI_NAME(loadMetronomeFiles)(JNIEnv *env, jobject thiz, jstring tick_path, jstring cycle_path) {
    (void) thiz;
    char *t = jstr(env, tick_path), *c = jstr(env, cycle_path);
    pthread_mutex_lock(&lock);
    free(metronome_tick);
    free(metronome_cycle);
    metronome_tick = t;
    metronome_cycle = c;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(setSpeakerOutput)(JNIEnv *env, jobject thiz, jboolean speaker) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    eset_bool("Engine.outputSpeaker", speaker);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(clearChannels)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    if (transport != 0) set_transport(0);
    for (int c = 0; c < 4; c++) free_stem(&stems[c]);
    free(json_peaks);
    json_peaks = NULL;
    json_peaks_n = 0;
    stems_loaded = 0;
    position = 0;
    update_length();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(loadStemOnChannel)(JNIEnv *env, jobject thiz, jstring jpath, jint channel) {
    (void) thiz;
    if (channel < 0 || channel > 3) return;
    char *path = jstr(env, jpath);
    if (!path) return;
    stem_t s;
    memset(&s, 0, sizeof(s));
    s.path = path;
    if (!wav_envelope(path, &s.env, &s.env_n, &s.length)) s.length = mp4_seconds(path);
    pthread_mutex_lock(&lock);
    free_stem(&stems[channel]);
    stems[channel] = s;
    stems_loaded = 1;
    update_length();
    send_beat_peaks();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(loadJSONPeak)(JNIEnv *env, jobject thiz, jstring jpath) {
    (void) thiz;
    char *path = jstr(env, jpath);
    if (!path) return;
    char *text = read_text(path);
    free(path);
    if (!text) return;
    float *a = NULL;
    int n = longest_number_array(text, &a);
    free(text);
    if (n <= 0) return;
    float max = 0.f;
    for (int k = 0; k < n; k++) {
        a[k] = fabsf(a[k]);
        if (a[k] > max) max = a[k];
    }
    if (max > 1.f)
        for (int k = 0; k < n; k++) a[k] /= max;
    pthread_mutex_lock(&lock);
    free(json_peaks);
    json_peaks = a;
    json_peaks_n = n;
    send_beat_peaks();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(setRecordTrack)(JNIEnv *env, jobject thiz, jstring jpath) {
    (void) thiz;
    char *path = jstr(env, jpath);
    wav_t w;
    double seconds = 0;
    if (path && wav_open(&w, path)) {
        seconds = wav_seconds(&w);
        wav_close(&w);
    }
    pthread_mutex_lock(&lock);
    free(record_path);
    record_path = path;
    take_hi = seconds;
    take_points_sent = -1;
    send_voice_peaks();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(toggleTransportState)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    set_transport(transport == 0 || transport == -1 ? 1 : 0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(toggleRecordState)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    if (transport == 0 || transport == 1) {
        countdown = PRECOUNT_SECONDS;
        set_transport(2);
        eset_float("Engine.recordCountDown", (float) countdown);
    } else {
        set_transport(0);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(rewindPosition)(JNIEnv *env, jobject thiz) {
    (void) env; (void) thiz;
    pthread_mutex_lock(&lock);
    position = cue_position();
    eset_float("Engine.progress", length_sec > 0 ? (float) (position / length_sec) : 0.f);
    eset_bool("Engine.positionIsCue", 1);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(toggleMute)(JNIEnv *env, jobject thiz, jstring jindicator) {
    (void) thiz;
    char *indicator = jstr(env, jindicator);
    if (!indicator) return;
    char *addr = malloc(strlen(indicator) + 16);
    if (addr) {
        sprintf(addr, "Channel%s.mute", indicator);
        pthread_mutex_lock(&lock);
        app_set(addr, T_BOOL, 0, 0, !get_bool(addr), 0, 0);
        pthread_mutex_unlock(&lock);
        free(addr);
    }
    free(indicator);
}

JNIEXPORT void JNICALL JNI_NAME(toggleBoolValueAddress)(JNIEnv *env, jobject thiz, jstring jaddr) {
    (void) thiz;
    char *addr = jstr(env, jaddr);
    if (!addr) return;
    pthread_mutex_lock(&lock);
    app_set(addr, T_BOOL, 0, 0, !get_bool(addr), 0, 0);
    pthread_mutex_unlock(&lock);
    free(addr);
}

JNIEXPORT void JNICALL JNI_NAME(broadcastValueFloat)(JNIEnv *env, jobject thiz, jstring addr, jfloat v) {
    (void) thiz;
    app_set_j(env, addr, T_FLOAT, v, 0, 0, 0, 0);
}

JNIEXPORT void JNICALL JNI_NAME(broadcastValueInt)(JNIEnv *env, jobject thiz, jstring addr, jint v) {
    (void) thiz;
    app_set_j(env, addr, T_INT, 0, v, 0, 0, 0);
}

JNIEXPORT void JNICALL JNI_NAME(broadcastValueBool)(JNIEnv *env, jobject thiz, jstring addr, jboolean v) {
    (void) thiz;
    app_set_j(env, addr, T_BOOL, 0, 0, v ? 1 : 0, 0, 0);
}

JNIEXPORT void JNICALL JNI_NAME(sendValueFloatWithListener)(JNIEnv *env, jobject thiz, jstring addr, jfloat v, jint hash) {
    (void) thiz;
    app_set_j(env, addr, T_FLOAT, v, 0, 0, 1, hash);
}

JNIEXPORT void JNICALL JNI_NAME(sendValueIntWithListener)(JNIEnv *env, jobject thiz, jstring addr, jint v, jint hash) {
    (void) thiz;
    app_set_j(env, addr, T_INT, 0, v, 0, 1, hash);
}

JNIEXPORT void JNICALL JNI_NAME(sendValueBoolWithListener)(JNIEnv *env, jobject thiz, jstring addr, jboolean v, jint hash) {
    (void) thiz;
    app_set_j(env, addr, T_BOOL, 0, 0, v ? 1 : 0, 1, hash);
}

JNIEXPORT void JNICALL JNI_NAME(analyzeTrack)(JNIEnv *env, jobject thiz, jstring audio, jstring manifest, jstring stem) {
    (void) thiz;
    analysis_t *a = calloc(1, sizeof(analysis_t));
    if (a) {
        a->audio = jstr(env, audio);
        a->manifest = jstr(env, manifest);
        a->stem = jstr(env, stem);
    }
    pthread_mutex_lock(&lock);
    put_value("TrackAnalyzer.cancel", T_BOOL, 0, 0, 0, NULL, 0);
    if (!a || !a->audio || !a->manifest || !a->stem || !start_thread(analysis_run, a)) {
        eset_bool("TrackAnalyzer.failed", 1);
        if (a) {
            free(a->audio);
            free(a->manifest);
            free(a->stem);
            free(a);
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(startExportAt)(JNIEnv *env, jobject thiz, jstring jpath) {
    (void) thiz;
    export_t *x = calloc(1, sizeof(export_t));
    if (!x) return;
    x->path = jstr(env, jpath);
    if (!x->path) {
        free(x);
        return;
    }
    pthread_mutex_lock(&lock);
    put_value("Engine.cancelExport", T_BOOL, 0, 0, 0, NULL, 0);
    for (int c = 0; c < 4; c++) {
        char mute[48], vol[48];
        snprintf(mute, sizeof(mute), "Channel[%d].mute", c);
        snprintf(vol, sizeof(vol), "Channel[%d].volume", c);
        x->volume[c] = get_float(vol, 1.f);
        if (stems[c].path && stems[c].env && !get_bool(mute) && x->volume[c] > 0)
            x->stems[c] = dup_str(stems[c].path);
    }
    x->length = length_sec;
    pthread_mutex_unlock(&lock);
    if (!start_thread(export_run, x)) {
        free(x->path);
        for (int c = 0; c < 4; c++) free(x->stems[c]);
        free(x);
    }
}

JNIEXPORT void JNICALL JNI_NAME(loadOrCreateExportPathAt)(JNIEnv *env, jobject thiz, jstring jpath) {
    (void) thiz;
    char *peaks_path = jstr(env, jpath);
    if (!peaks_path) return;
    char *text = read_text(peaks_path);
    float *a = NULL;
    int n = text ? numbers_of(text, &a) : 0;
    free(text);
    if (n >= 1) {
        pthread_mutex_lock(&lock);
        set_export_peaks(a + 1, n - 1, a[0]);
        pthread_mutex_unlock(&lock);
    } else if (ends_with(peaks_path, ".peaks")) {
        /* no peaks file yet: from the audio when it is a readable WAV, else the export makes it */
        float *env_ = NULL;
        int env_n = 0;
        double seconds = 0;
        peaks_path[strlen(peaks_path) - 6] = 0;
        if (wav_envelope(peaks_path, &env_, &env_n, &seconds)) {
            int np = env_n < EXPORT_PEAKS ? env_n : EXPORT_PEAKS;
            float *p = malloc(sizeof(float) * (size_t) (np > 0 ? np : 1));
            if (p) {
                resample_peaks(env_, env_n, p, np);
                strcat(peaks_path, ".peaks");
                write_peaks_file(peaks_path, p, np, seconds);
                pthread_mutex_lock(&lock);
                set_export_peaks(p, np, seconds);
                pthread_mutex_unlock(&lock);
                free(p);
            }
            free(env_);
        }
    }
    free(a);
    free(peaks_path);
}

/* ---------- listeners ---------- */

JNIEXPORT void JNICALL JNI_NAME(registerListenerInternal)(JNIEnv *env, jobject thiz, jstring jaddr, jobject listener,
                                                         jint hash, jstring jmethod, jboolean should_callback) {
    (void) thiz;
    static const char *sigs[] = {"(F)V", "(I)V", "(Z)V", "([F)V"};
    static const int types[] = {T_FLOAT, T_INT, T_BOOL, T_ARRAY};
    if (!jaddr || !listener || !jmethod) return;
    char *addr = jstr(env, jaddr), *method = jstr(env, jmethod);
    jmethodID mid = NULL;
    int type = T_NONE;
    jclass cls = (*env)->GetObjectClass(env, listener);
    for (int k = 0; k < 4 && addr && method && cls && !mid; k++) {
        mid = (*env)->GetMethodID(env, cls, method, sigs[k]);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        type = types[k];
    }
    if (cls) (*env)->DeleteLocalRef(env, cls);
    jobject ref = mid ? (*env)->NewGlobalRef(env, listener) : NULL;
    if (!ref) {
        free(addr);
        free(method);
        return;
    }
    pthread_mutex_lock(&lock);
    listener_t *l = NULL;
    for (int k = 0; k < listeners_n && !l; k++)
        if (listeners[k].hash == hash && strcmp(listeners[k].addr, addr) == 0 && strcmp(listeners[k].method, method) == 0)
            l = &listeners[k];
    if (l) {
        free_listener(env, l);
    } else {
        listener_t *g = grow(listeners, &listeners_cap, listeners_n + 1, sizeof(listener_t));
        if (g) {
            listeners = g;
            l = &listeners[listeners_n++];
        }
    }
    if (l) {
        l->addr = addr;
        l->method = method;
        l->hash = hash;
        l->ref = ref;
        l->mid = mid;
        l->type = type;
        l->seq = ++seq_counter;
        if (should_callback) enqueue(addr, 0, 0, 1, hash, method);
    } else {
        (*env)->DeleteGlobalRef(env, ref);
        free(addr);
        free(method);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JNI_NAME(unRegisterListenerInternal)(JNIEnv *env, jobject thiz, jobject listener, jint hash,
                                                           jstring jaddr) {
    (void) thiz;
    (void) listener;
    char *addr = jaddr ? jstr(env, jaddr) : NULL;
    if (jaddr && !addr) return;
    pthread_mutex_lock(&lock);
    for (int k = listeners_n - 1; k >= 0; k--) {
        if (listeners[k].hash != hash || (addr && strcmp(listeners[k].addr, addr) != 0)) continue;
        free_listener(env, &listeners[k]);
        memmove(&listeners[k], &listeners[k + 1], sizeof(listener_t) * (size_t) (listeners_n - k - 1));
        listeners_n--;
    }
    pthread_mutex_unlock(&lock);
    free(addr);
}

static void deliver(JNIEnv *env, jobject obj, jmethodID mid, int type, const value_t *v) {
    jvalue arg;
    jfloatArray arr = NULL;
    float f = v->type == T_FLOAT ? v->f : v->type == T_INT ? (float) v->i : (float) v->b;
    switch (type) {
        case T_FLOAT:
            if (v->type == T_ARRAY) return;
            arg.f = f;
            break;
        case T_INT:
            if (v->type == T_ARRAY) return;
            arg.i = v->type == T_INT ? v->i : (jint) f;
            break;
        case T_BOOL:
            if (v->type == T_ARRAY) return;
            arg.z = f != 0.f ? JNI_TRUE : JNI_FALSE;
            break;
        default:
            if (v->type != T_ARRAY) return;
            arr = (*env)->NewFloatArray(env, v->n);
            if (!arr) {
                (*env)->ExceptionClear(env);
                return;
            }
            (*env)->SetFloatArrayRegion(env, arr, 0, v->n, v->arr);
            arg.l = arr;
    }
    (*env)->CallVoidMethodA(env, obj, mid, &arg);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (arr) (*env)->DeleteLocalRef(env, arr);
}

typedef struct {
    jobject obj;
    jmethodID mid;
    int type;
} target_t;

JNIEXPORT void JNICALL JNI_NAME(refreshListeners)(JNIEnv *env, jobject thiz) {
    (void) thiz;
    pthread_mutex_lock(&lock);
    tick();
    event_t *events = queue;
    int n = queue_n;
    queue = NULL;
    queue_n = queue_cap = 0;
    pthread_mutex_unlock(&lock);

    for (int e = 0; e < n; e++) {
        event_t *ev = &events[e];
        if ((*env)->PushLocalFrame(env, 16) == 0) {
            target_t *targets = NULL;
            int count = 0;
            pthread_mutex_lock(&lock);
            if (listeners_n > 0 && (*env)->EnsureLocalCapacity(env, listeners_n + 8) == 0)
                targets = malloc(sizeof(target_t) * (size_t) listeners_n);
            for (int k = 0; targets && k < listeners_n; k++) {
                listener_t *l = &listeners[k];
                if (strcmp(l->addr, ev->addr) != 0) continue;
                int match = ev->targeted ? (l->hash == ev->thash && strcmp(l->method, ev->tmethod) == 0)
                                         : (l->seq < ev->seq && !(ev->has_excl && l->hash == ev->excl));
                if (!match) continue;
                targets[count].obj = (*env)->NewLocalRef(env, l->ref);
                targets[count].mid = l->mid;
                targets[count].type = l->type;
                if (targets[count].obj) count++;
            }
            pthread_mutex_unlock(&lock);
            for (int k = 0; k < count; k++) deliver(env, targets[k].obj, targets[k].mid, targets[k].type, &ev->v);
            free(targets);
            (*env)->PopLocalFrame(env, NULL);
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        free(ev->addr);
        free(ev->tmethod);
        free(ev->v.arr);
    }
    free(events);
}
