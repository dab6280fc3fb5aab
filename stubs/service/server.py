# Stand-in for the app's web service (see /work/shared/SERVICE.md for the calls and shapes).
#
# Usage:  python3 stubs/service/server.py [--port 8080]
# Binds 127.0.0.1 and serves the catalogue in data.json (beside this file). Every call is a GET
# answering JSON or plain text; state made while running (favourites, codes, links) lives in memory.
#
# Rules of this stand-in:
# - "{base}" in data strings becomes http://<Host header>, so media URLs follow the port in use.
#   "generated" entries expand a template "count" times ({n} = 1.., {id} = firstId + n - 1, Added =
#   firstAdded + n days). Keys missing from an item get a default (0 or ""), and only the keys of
#   the type's shape are sent.
# - Categories come from "categories" (id, name); an item belongs to every name in its
#   Category / ChannelCategory list. The list also holds -1 recent, -2 new releases, -3 favourites,
#   -4 viewed. Content is paged 32 to a page, page 0 first.
# - Recent (-1): the 20 items with the latest "Added" date, newest first. New releases (-2): items
#   whose Year is one of the two latest Years of the type, newest first. Favourites (-3): the
#   device's favourites, in the order added. Viewed (-4): items with LastPosition > 0 in the data,
#   and series with an episode that is Viewed or has a LastPosition (positions are not reported by
#   the app, so they are not kept per device).
# - Episode Length is a string of hours, minutes and seconds ("00:22:00" shows as 22 minutes).
# - Live: Programs is a string holding the channel's programmes, the one running now (server
#   local time) first.
# - Registration codes are 6 characters A-Z0-9 and last 600 s; "link" with a valid code of another
#   device links the two devices, and linkedDevices lists the devices linked with a serial, in
#   either direction.
# - validDate is the membership (licence) check and always refuses: ["NEW"] for a device never
#   linked, ["EXPIRED","yyyy-MM-dd"] for one that was.
import argparse
import datetime
import json
import os
import random
import string
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 32
CODE_SECONDS = 600
SHAPES = {
    "movie": "Id Title Title2 Description Length Year Thumbnail VideoType Category Keywords Favorite "
             "LastPosition Director Actors Rating Url Zip Subtitles Audios",
    "series": "Id Title Title2 Description Thumbnail Category Keywords Director Actors Rating "
              "SeasonCount EpisodeCount",
    "adults": "Id Title Title2 Description Thumbnail Category Keywords Favorite LastPosition Director "
              "Actors Url Year Zip Length",
    "live": "ChannelId ChannelName ChannelDescription Thumbnail Url ChannelCategory Programs",
    "season": "Id Numero Thumbnail EpisodeCount",
    "episode": "Id Title Length LastPosition Path ChapterNumber Thumbnail Viewed Zip Subtitles",
}
SHAPES = {k: v.split() for k, v in SHAPES.items()}
SHAPES["adults2"] = SHAPES["gay"] = SHAPES["adults"]
NUMBERS = {"Length", "Year", "LastPosition", "Viewed", "ChapterNumber"}
SPECIAL = [(-1, "Recientes"), (-2, "Estrenos"), (-3, "Favoritos"), (-4, "Vistos")]

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
for rule in DATA.get("generated", []):
    first = datetime.date.fromisoformat(rule["firstAdded"])
    for n in range(1, rule["count"] + 1):
        item = {k: v.replace("{n}", str(n)).replace("{id}", str(rule["firstId"] + n - 1))
                if isinstance(v, str) else v for k, v in rule["item"].items()}
        item.update(Id=rule["firstId"] + n - 1, Added=str(first + datetime.timedelta(days=n)))
        DATA["items"][rule["type"]].append(item)

lock = threading.Lock()
favorites = {}   # (serial, type) -> [id, ...]
codes = {}       # code -> (owner serial, expiry time)
links = []       # [(serial, owner serial), ...]


def key(item, name):
    """Reads the same field of an item of any type (live channels use Channel* names)."""
    return item.get(name, item.get({"Id": "ChannelId", "Title": "ChannelName",
                                    "Category": "ChannelCategory"}[name], ""))


def episodes_of(serie):
    return [e for s in serie.get("Seasons", []) for e in s["Episodes"]]


def find_episode(episode_id):
    for serie in DATA["items"]["series"]:
        for season in serie["Seasons"]:
            for e in season["Episodes"]:
                if e["Id"] == episode_id:
                    return season, e
    return None, None


def current_programs(programs):
    """The programmes in order, starting with the one running now (times "H:mm", may wrap)."""
    now = datetime.datetime.now()
    now = now.hour * 60 + now.minute
    minutes = [int(h) * 60 + int(m) for p in programs for h, m in
               [p["StartHour"].split(":"), p["EndHour"].split(":")]]
    for i in range(len(programs)):
        start, end = minutes[2 * i], minutes[2 * i + 1]
        if start <= now < end or (end <= start and (now >= start or now < end)):
            return programs[i:] + programs[:i]
    return programs


def shape(item, kind, serial):
    out = {}
    for k in SHAPES[kind]:
        out[k] = item.get(k, 0 if k in NUMBERS else "")
    if "Favorite" in out:
        out["Favorite"] = item["Id"] if item["Id"] in favorites.get((serial, kind), []) else -1
    if kind == "series":
        out["SeasonCount"] = len(item["Seasons"])
        out["EpisodeCount"] = len(episodes_of(item))
    if kind == "live":
        out["Programs"] = json.dumps(current_programs(item["Programs"]), ensure_ascii=False)
    return out


def special_list(kind, category_id, serial):
    items = DATA["items"][kind]
    if category_id == -1:
        return sorted([i for i in items if i.get("Added")], key=lambda i: i["Added"], reverse=True)[:20]
    if category_id == -2:
        years = sorted({i["Year"] for i in items if i.get("Year")})[-2:]
        return sorted([i for i in items if i.get("Year") in years], key=lambda i: i["Year"], reverse=True)
    if category_id == -3:
        ids = favorites.get((serial, kind), [])
        return sorted([i for i in items if key(i, "Id") in ids], key=lambda i: ids.index(key(i, "Id")))
    if kind == "series":
        return [s for s in items if any(e.get("Viewed") or e.get("LastPosition") for e in episodes_of(s))]
    return [i for i in items if i.get("LastPosition", 0) > 0]


def category_list(kind, category_id, serial):
    if category_id < 0:
        return special_list(kind, category_id, serial)
    name = next(c["name"] for c in DATA["categories"][kind] if c["id"] == category_id)
    return [i for i in DATA["items"][kind] if name in [c.strip() for c in key(i, "Category").split(",")]]


def categories(kind, serial):
    result = []
    for cid, name in SPECIAL + [(c["id"], c["name"]) for c in DATA["categories"][kind]]:
        items = category_list(kind, cid, serial)
        last = (items[0] if cid < 0 else max(items, key=lambda i: i.get("Added", ""))) if items else None
        result.append({"categoryId": cid, "categoryName": name, "categoryCount": len(items),
                       "lastItemTitle": key(last, "Title") if last else None,
                       "lastItemDate": last.get("Added", "") if last else None,
                       "lastItemTitle2": last.get("Title2", "") if last else "",
                       "thumbnail": last["Thumbnail"] if last else "{base}/img/category.png"})
    return result


def new_code(serial):
    for code in [c for c, (owner, _) in codes.items() if owner == serial]:
        del codes[code]
    code = "".join(random.choice(string.ascii_uppercase + string.digits) for _ in range(6))
    codes[code] = (serial, time.time() + CODE_SECONDS)
    return code


def answer(path, q):
    """Returns the answer of one call: a JSON-able value or a text."""
    serial, kind = q("serialNumber"), q("type")
    if path == "validDate":
        linked = any(serial in pair for pair in links)
        return ["EXPIRED", str(datetime.date.today() - datetime.timedelta(days=1))] if linked else ["NEW"]
    if path == "registrationCode":
        valid = [c for c, (owner, expiry) in codes.items() if owner == serial and expiry > time.time()]
        return valid[0] if valid and q("force") != "1" else new_code(serial)
    if path == "link":
        owner, expiry = codes.get(q("code").upper(), (None, 0))
        if owner is None or expiry <= time.time() or owner == serial:
            return "error"
        if (serial, owner) not in links:
            links.append((serial, owner))
        return "ok"
    if path == "linkedDevices":
        others = [b if a == serial else a for a, b in links if serial in (a, b)]
        return [{"SerialNumber": s} for s in dict.fromkeys(others)]
    if path == "validatePin":
        return "ok" if q("code") == DATA["Pin"] else "error"
    if path == "categories":
        return categories(kind, serial)
    if path == "content":
        page = int(q("page"))
        items = category_list(kind, int(q("categoryId")), serial)[page * PAGE_SIZE:(page + 1) * PAGE_SIZE]
        return [shape(i, kind, serial) for i in items]
    if path == "search":
        text = q("search").lower()
        return [shape(i, kind, serial) for i in DATA["items"][kind] if text in key(i, "Title").lower()]
    if path in ("addFavorite", "removeFavorite"):
        item_id = int(q("id"))
        ids = favorites.setdefault((serial, kind), [])
        if path == "addFavorite" and any(key(i, "Id") == item_id for i in DATA["items"][kind]):
            if item_id not in ids:
                ids.append(item_id)
            return "ok"
        if path == "removeFavorite" and item_id in ids:
            ids.remove(item_id)
            return "ok"
        return "error"
    if path == "subtitleUrl":
        item_id, lang = int(q("id")), q("lang")
        if kind == "episode":
            item = find_episode(item_id)[1]
        else:
            item = next((i for i in DATA["items"].get(kind, []) if key(i, "Id") == item_id), None)
        if item is None or q("disabled") in ("true", "1") or lang not in item.get("Subtitles", "").split(","):
            return ""
        return "{base}/subtitles/%s_%d_%s.vtt" % (kind, item_id, lang)
    if path == "seasons":
        serie = next(s for s in DATA["items"]["series"] if s["Id"] == int(q("id")))
        return [dict(shape(s, "season", serial), EpisodeCount=len(s["Episodes"])) for s in serie["Seasons"]]
    if path == "episodes":
        season = next(s for serie in DATA["items"]["series"] for s in serie["Seasons"] if s["Id"] == int(q("id")))
        result = []
        for e in season["Episodes"]:
            e = dict({"Path": "{base}/media/episode%d.m3u8?token=demo" % e["Id"],
                      "Thumbnail": season["Thumbnail"]}, **e)
            result.append(shape(e, "episode", serial))
        return result
    raise LookupError(path)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        params = parse_qs(url.query)
        try:
            with lock:
                result = answer(url.path.strip("/"), lambda name: params.get(name, [""])[0])
            status = 200
        except LookupError:
            result, status = "not found", 404
        except (ValueError, StopIteration):
            result, status = "error", 400
        text = result if isinstance(result, str) else json.dumps(result, ensure_ascii=False)
        body = text.replace("{base}", "http://" + self.headers.get("Host", "127.0.0.1")).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ("text/plain" if isinstance(result, str) else "application/json")
                         + "; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stand-in for the app's web service")
    parser.add_argument("--port", type=int, default=8080)
    port = parser.parse_args().port
    print("Serving the web service stand-in on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
